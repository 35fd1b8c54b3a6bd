package com.calrania.Ogre.OgreInstance;

import android.app.Activity;

/**
 * Keeps the activity and the volumes of the game's background music and sound effects.
 */
public class Cocos2dxHelper
{
	static Activity sActivity;
	/**
	 * Both volumes start at full, 1.0, until a setter replaces them.
	 */
	static float sBackgroundMusicVolume = 1.0f;
	static float sEffectsVolume = 1.0f;

	public static void InitForOgreActivity(Activity activity) {
		sActivity = activity;
	}

	public static void setBackgroundMusicVolume(float volume) {
		sBackgroundMusicVolume = volume;
	}

	public static void setEffectsVolume(float volume) {
		sEffectsVolume = volume;
	}
}
