/*
 * Checks the runtime permission step. A launch without the phone-state permission asks for it. A
 * denial shows an exit-only dialog and stops frames, a grant lets frames through again, and a
 * launch that already holds the permission asks nothing.
 */
package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Permissions. */
public class PermissionsTest extends EngineTest
{
	static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

	@Test
	public void missingPermissionIsRequestedAndTheAnswerRulesRendering() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// The request uses HENDUO_PERMISSION as its code, and the answers below are sent back
		// under that same code.
		assertEquals(OgreInstanceActivity.HENDUO_PERMISSION, request.requestCode);
		assertArrayEquals(PHONE, request.requestedPermissions);

		activity.onRequestPermissionsResult(OgreInstanceActivity.HENDUO_PERMISSION, PHONE,
				new int[]{PackageManager.PERMISSION_DENIED});
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The stay button is hidden, so exit is the only choice offered.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		activity.mView.mRenderer.onDrawFrame(null);
		// After a denial, no frame reaches the engine.
		assertEquals(0, ShadowOgreJNILib.count("render"));

		activity.onRequestPermissionsResult(OgreInstanceActivity.HENDUO_PERMISSION, PHONE,
				new int[]{PackageManager.PERMISSION_GRANTED});
		activity.mView.mRenderer.onDrawFrame(null);
		assertEquals(1, ShadowOgreJNILib.count("render"));

		// With the permission granted beforehand, the launch makes no request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
		activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}
}
