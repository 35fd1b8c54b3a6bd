package com.calrania.Ogre.OgreInstance;

import android.app.Activity;

/**
 * The activity base class of the game's activities.
 */
public class MyActivity extends Activity
{
}
