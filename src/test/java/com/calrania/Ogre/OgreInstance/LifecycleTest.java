/*
 * Checks that frames reach the engine only while rendering is switched on, and that the activity
 * listens to sensors only while resumed. It also checks that destroying the activity ends both the
 * engine and the process.
 */
package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.SensorManager;
import android.os.Process;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensorManager;

/** Rendering and the lifecycle. */
public class LifecycleTest extends EngineTest
{
	@Test
	public void framesFollowTheRenderSwitchAndDestroyEndsTheEngine() {
		ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
		LauncherActivity activity = controller.get();
		ShadowSensorManager sensors = shadowOf(activity.getSystemService(SensorManager.class));
		assertTrue(sensors.hasListener(activity));

		activity.mView.mRenderer.onDrawFrame(null);
		// With rendering stopped, the second frame is skipped, so the count stays at 1 until
		// rendering is allowed again.
		activity.stopRender();
		activity.mView.mRenderer.onDrawFrame(null);
		assertEquals(1, ShadowOgreJNILib.count("render"));
		activity.canRender();
		activity.mView.mRenderer.onDrawFrame(null);
		assertEquals(2, ShadowOgreJNILib.count("render"));

		controller.pause();
		assertFalse(sensors.hasListener(activity));
		controller.resume();
		assertTrue(sensors.hasListener(activity));

		// After destroy, frames are skipped, destroy reaches the engine once and the process has
		// been killed.
		controller.pause().stop().destroy();
		activity.mView.mRenderer.onDrawFrame(null);
		assertEquals(2, ShadowOgreJNILib.count("render"));
		assertEquals(1, ShadowOgreJNILib.count("destroy"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
