package com.huawei.android.util;

/** Test double of the vendor's notch helper: a notch 80 wide and 90 high. */
public class HwNotchSizeUtil
{
	public static boolean hasNotchInScreen() {
		return true;
	}

	public static int[] getNotchSize() {
		// DeviceTest expects the second value, 90, to come off the width.
		return new int[]{80, 90};
	}
}
