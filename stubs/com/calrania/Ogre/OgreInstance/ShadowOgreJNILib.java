/*
 * Stand-in for the game's native engine, which can't be had here: a Robolectric shadow of
 * OgreJNILib that skips loading the library and keeps, in order, every call the engine is handed,
 * so that a run or a test can read it back. It also prints each call.
 */
package com.calrania.Ogre.OgreInstance;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(OgreJNILib.class)
public class ShadowOgreJNILib
{
	/** Each call: its name, then what it was handed. */
	private static final List<Object[]> calls = new ArrayList<>();

	private static synchronized void take(String name, Object... args) {
		Object[] call = new Object[args.length + 1];
		call[0] = name;
		System.arraycopy(args, 0, call, 1, args.length);
		calls.add(call);
		System.out.println("engine <- " + name + Arrays.deepToString(args));
	}

	/** What the last call of this name was handed, or null if there was none. */
	public static synchronized Object[] last(String name) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i)[0].equals(name)) {
				return Arrays.copyOfRange(calls.get(i), 1, calls.get(i).length);
			}
		}
		return null;
	}

	/** How many calls of this name the engine was handed. */
	public static synchronized int count(String name) {
		int n = 0;
		for (Object[] call : calls) {
			if (call[0].equals(name)) {
				n++;
			}
		}
		return n;
	}

	/** Forgets every call, for a new run. */
	public static synchronized void reset() {
		calls.clear();
	}

	/**
	 * Empty, so the System.loadLibrary("OgreJNI") in OgreJNILib's static block never runs. The
	 * real class loads the native library there.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static void init(int width, int height) {
		take("init", width, height);
	}

	@Implementation
	protected static void render() {
		take("render");
	}

	@Implementation
	protected static void destroy() {
		take("destroy");
	}

	@Implementation
	protected static void setOBBPath(String obbPath) {
		take("setOBBPath", obbPath);
	}

	@Implementation
	protected static void keyBordInputFinsh(String text) {
		take("keyBordInputFinsh", text);
	}

	@Implementation
	protected static void nativeSetDeviceInfomation(String netType, String imei, String imsi,
			String macAddress, String phoneNumber, String handset) {
		take("nativeSetDeviceInfomation", netType, imei, imsi, macAddress, phoneNumber, handset);
	}

	@Implementation
	protected static void nativeSetExternalAssetPath(String path) {
		take("nativeSetExternalAssetPath", path);
	}

	@Implementation
	protected static void natvieSetSdcardSizeInfo(long cardSize, long freeSize) {
		take("natvieSetSdcardSizeInfo", cardSize, freeSize);
	}

	@Implementation
	protected static void setLoginDataFromQuDaoServerByteArray(byte[] data, int dealType) {
		take("setLoginDataFromQuDaoServerByteArray", data, dealType);
	}
}
