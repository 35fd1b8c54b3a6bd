/*
 * Checks the calls the engine can make on a launched activity: copying text to the clipboard,
 * opening links, installing packages, starting other apps, packing login pairs for the engine and
 * reading the channel. Each test builds a LauncherActivity through Robolectric. It then reads the
 * result from the shadowed system services or from the recorded engine calls.
 */
package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/** The calls the engine makes on the activity. */
public class CallsTest extends EngineTest
{
	@Test
	public void savedTextIsThePrimaryClip() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// The call is static and takes no activity. The text, non-ASCII included, must come back
		// unchanged as the first item of the primary clip.
		OgreInstanceActivity.saveClipBoard("邀请码 ABC123");
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("邀请码 ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void linksAndOtherAppsAreOpened() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		activity.openURL("http://game.example/news");
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://game.example/news"), intent.getData());

		for (String link : new String[]{"http://game.example/new.apk", "market://details?id=com.other.game"}) {
			// InstallApk posts its work to the main looper, hence the idle. A web or market link
			// is opened as a plain view with no type, and after these links the activity is
			// finishing.
			OgreInstanceActivity.InstallApk(link);
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(Uri.parse(link), intent.getData());
			assertEquals(null, intent.getType());
		}
		assertTrue(activity.isFinishing());
		OgreInstanceActivity.InstallApk("/sdcard/download/new.apk");
		shadowOf(Looper.getMainLooper()).idle();
		intent = shadow.getNextStartedActivity();
		assertEquals(Uri.parse("file:///sdcard/download/new.apk"), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());

		// The last two arguments become one string extra, key then value, on an intent aimed at
		// the named package and class.
		activity.runApplicationByPackageName("com.other.game", "com.other.game.MainActivity", "token", "t-1");
		intent = shadow.getNextStartedActivity();
		assertEquals("com.other.game", intent.getComponent().getPackageName());
		assertEquals("com.other.game.MainActivity", intent.getComponent().getClassName());
		assertEquals("t-1", intent.getStringExtra("token"));

		PackageInfo other = new PackageInfo();
		other.packageName = "com.other.game";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = "com.other.game";
		shadowOf(activity.getPackageManager()).installPackage(other);
		assertTrue(activity.isApplicationInstalledByPackageName("com.other.game"));
		assertFalse(activity.isApplicationInstalledByPackageName("com.absent.game"));
	}

	@Test
	public void loginPairsReachTheEngineAndAnOddCountSendsNothing() throws IOException {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// Four items make two pairs, so the bytes are an int count of 4 followed by each item as
		// writeUTF data, with nothing after. The null is written as an empty string, and the deal
		// type 3 is passed through unchanged.
		activity.sendDataToGame(new Vector<>(Arrays.asList("uid", "42", "token", null)), 3);
		Object[] sent = ShadowOgreJNILib.last("setLoginDataFromQuDaoServerByteArray");
		assertEquals(3, sent[1]);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream((byte[]) sent[0]));
		assertEquals(4, in.readInt());
		for (String expected : new String[]{"uid", "42", "token", ""}) {
			assertEquals(expected, in.readUTF());
		}
		assertEquals(0, in.available());

		// Three items leave a pair open, so nothing is sent and the count stays at the one earlier
		// call.
		activity.sendDataToGame(new Vector<>(Arrays.asList("uid", "42", "token")), 3);
		assertEquals(1, ShadowOgreJNILib.count("setLoginDataFromQuDaoServerByteArray"));
	}

	@Test
	public void channelIsTheTextOfChannelTxt() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		activity.readChannelTxT();
		assertEquals("official", activity.channel);
	}
}
