/*
 * Checks what one launch sets up: a fullscreen landscape window with the input panel hidden, the
 * engine's start size, the device info, the storage path and sizes, the expansion-file path and
 * the sound volumes.
 */
package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher starts the game. */
public class StartTest extends EngineTest
{
	@Test
	public void launcherStartsTheGame() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(View.GONE, activity.findViewById(R.id.hidecontainer).getVisibility());

		activity.mView.mRenderer.onSurfaceCreated(null, null);
		// The engine's start height is the display's height in pixels.
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, ShadowOgreJNILib.last("init")[1]);

		Object[] device = ShadowOgreJNILib.last("nativeSetDeviceInfomation");
		assertNotNull(device);
		assertEquals(android.os.Build.MODEL, device[5]);
		String external = Environment.getExternalStorageDirectory().getAbsolutePath();
		// With no storage volumes added, the asset path is the default external storage directory
		// with a trailing slash.
		assertEquals(external + "/", ShadowOgreJNILib.last("nativeSetExternalAssetPath")[0]);
		assertNotNull(ShadowOgreJNILib.last("natvieSetSdcardSizeInfo"));
		// The expansion-file path is built from the external storage directory and the package
		// name, in the form shown.
		assertEquals(external + "/Android/obb/com.calrania.Ogre.OgreInstance/main.1.com.calrania.Ogre.OgreInstance.obb",
				ShadowOgreJNILib.last("setOBBPath")[0]);
		// The launch sets the music volume to 0.1 and the effects volume to 0.5, and both are
		// compared exactly.
		assertEquals(0.1f, Cocos2dxHelper.sBackgroundMusicVolume, 0f);
		assertEquals(0.5f, Cocos2dxHelper.sEffectsVolume, 0f);
	}
}
