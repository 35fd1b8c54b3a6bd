package com.calrania.Ogre.OgreInstance;

/**
 * The JNI bridge into the game's native engine library.
 */
public class OgreJNILib
{
	static {
		// Runs once, when the class loads. A native call before this succeeds fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("OgreJNI");
	}

	/** Starts the engine with a window of this size. */
	public static native void init(int width, int height);

	/** Draws one frame. */
	public static native void render();

	public static native void destroy();

	public static native void setOBBPath(String obbPath);

	public static native void keyBordInputFinsh(String text);

	public static native void nativeSetDeviceInfomation(String netType, String imei, String imsi,
			String macAddress, String phoneNumber, String handset);

	public static native void nativeSetExternalAssetPath(String path);

	/**
	 * Both sizes are in bytes: blocks times the block size.
	 */
	public static native void natvieSetSdcardSizeInfo(long cardSize, long freeSize);

	/**
	 * The data is a big-endian int count, then that many readUTF strings.
	 */
	public static native void setLoginDataFromQuDaoServerByteArray(byte[] data, int dealType);
}
