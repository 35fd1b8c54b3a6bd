/*
 * Checks what the launcher learns about the device and hands the engine: the start width on
 * notched screens, the network type, device id, MAC and model, and the external storage path and
 * sizes. Brands, system properties, Wi-Fi, telephony and storage volumes are set on Robolectric
 * shadows before each launch. The results are read from the recorded engine calls.
 */
package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Screen size, device identity and external storage. */
public class DeviceTest extends EngineTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The width that the launcher's start hands the engine for a phone of this brand. */
	static int startWidth(String brand) {
		ShadowBuild.setBrand(brand);
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// Calling the renderer directly lets the launcher's init reach the engine without a GL
		// thread. The width is the first argument of that call.
		activity.mView.mRenderer.onSurfaceCreated(null, null);
		return (Integer) ShadowOgreJNILib.last("init")[0];
	}

	@Test
	public void notchedPhonesLoseTheNotchFromTheLongSide() {
		Point real = new Point();
		RuntimeEnvironment.getApplication().getSystemService(android.view.WindowManager.class)
				.getDefaultDisplay().getRealSize(real);
		// The test double HwNotchSizeUtil reports a notch 90 high, so for the first two brands the
		// width is the real width minus 90. The next brand, with no notch property set, keeps the
		// full width.
		assertEquals(real.x - 90, startWidth("HUAWEI"));
		assertEquals(real.x - 90, startWidth("honor"));
		assertEquals(real.x, startWidth("XIAOMI"));
		// With the notch property set to 1, that brand loses the status-bar height instead. The
		// height is first checked to be non-zero, or the two widths could not be told apart.
		ShadowSystemProperties.override("ro.miui.notch", "1");
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
		assertNotEquals(0, statusBar);
		assertEquals(real.x - statusBar, startWidth("Xiaomi"));
		assertEquals(real.x, startWidth("VIVO"));

		// The platform class loader cannot see test classes such as HwNotchSizeUtil. Through this
		// context each notch probe reports no notch and a size of {0, 0}.
		Context noVendor = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public ClassLoader getClassLoader() {
				return ClassLoader.getPlatformClassLoader();
			}
		};
		assertFalse(OgreInstanceActivity.hasNotchInHuawei(noVendor));
		assertArrayEquals(new int[]{0, 0}, OgreInstanceActivity.getNotchSize(noVendor));
		assertFalse(OgreInstanceActivity.hasNotchInScreenAtVoio(noVendor));
	}

	@Test
	public void deviceIdentityIsTheImeiElseAKeptUuid() {
		Context app = RuntimeEnvironment.getApplication();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
		shadowOf(wifi).setBSSID("0a:0b:0c:0d:0e:0f");
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(network, "mTypeName", "WIFI");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);

		// The kept id is cached in the static uuid, and clearing it makes the launch fetch the id
		// again. The id handed over then equals the one saved under device_id in device_id.xml,
		// and the MAC is joined to the BSSID as mac@BSSID=bssid.
		OgreInstanceActivity.uuid = null;
		Robolectric.buildActivity(LauncherActivity.class).setup();
		Object[] first = ShadowOgreJNILib.last("nativeSetDeviceInfomation");
		assertEquals("WIFI", first[0]);
		assertEquals(app.getSharedPreferences("device_id.xml", 0).getString("device_id", null), first[1]);
		assertEquals("02:11:22:33:44:55@BSSID=0a:0b:0c:0d:0e:0f", first[3]);
		assertEquals(Build.MODEL, first[5]);

		// With the cache cleared again, the second launch must read the same id back from the
		// preferences rather than make a new one.
		OgreInstanceActivity.uuid = null;
		Robolectric.buildActivity(LauncherActivity.class).setup();
		assertEquals(first[1], ShadowOgreJNILib.last("nativeSetDeviceInfomation")[1]);

		// Once telephony reports a device id, that id is handed over in place of the kept one.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		Robolectric.buildActivity(LauncherActivity.class).setup();
		assertEquals("860000000000001", ShadowOgreJNILib.last("nativeSetDeviceInfomation")[1]);
	}

	static void mount(File path, int blocks, int available) {
		StorageManager sm = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
		shadowOf(sm).addStorageVolume(new StorageVolumeBuilder(path.getName(), path, path.getName(),
				UserHandle.getUserHandleForUid(Process.myUid()), Environment.MEDIA_MOUNTED).build());
		// Each volume reports the given block counts as both free and available, so its sizes are
		// the block counts times ShadowStatFs.BLOCK_SIZE.
		ShadowStatFs.registerStats(path, blocks, available, available);
	}

	@Test
	public void largestWritableVolumeIsHandedOnlyWhenItChanges() throws Exception {
		File small = folder.newFolder("small");
		File large = folder.newFolder("large");
		mount(small, 100, 10);
		mount(large, 1000, 600);
		// This folder is never created on disk, so it is passed over even though it reports the
		// most blocks. Of the two real folders the larger wins: its path is handed with a trailing
		// slash, along with its total and available bytes.
		mount(new File(folder.getRoot(), "unwritable"), 5000, 5000);
		Robolectric.buildActivity(LauncherActivity.class).setup();
		assertEquals(large.getPath() + "/", ShadowOgreJNILib.last("nativeSetExternalAssetPath")[0]);
		assertArrayEquals(new Object[]{1000L * ShadowStatFs.BLOCK_SIZE, 600L * ShadowStatFs.BLOCK_SIZE},
				ShadowOgreJNILib.last("natvieSetSdcardSizeInfo"));

		Context app = RuntimeEnvironment.getApplication();
		// The volumes have not changed, so the mount broadcast hands the engine no new path.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowOgreJNILib.count("nativeSetExternalAssetPath"));

		// Only the small folder is left, so the removal broadcast changes the choice, and a second
		// path call hands over that folder.
		shadowOf(app.getSystemService(StorageManager.class)).resetStorageVolumeList();
		mount(small, 100, 10);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(small.getPath() + "/", ShadowOgreJNILib.last("nativeSetExternalAssetPath")[0]);
		assertEquals(2, ShadowOgreJNILib.count("nativeSetExternalAssetPath"));
	}
}
