package com.calrania.Ogre.OgreInstance;

import android.Manifest;
import android.os.Bundle;

/**
 * The launcher: names the logo clip and the permissions, then sets up the game's views.
 */
public class LauncherActivity extends OgreInstanceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		R_raw_logo = "android.resource://" + getPackageName() + "/" + R.raw.logo;
		permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
		// These ids are the layout, submit button, text field, GL view, input panel and video
		// view.
		initViewData(R.layout.main, R.id.button1, R.id.editText1, R.id.ogre_view, R.id.hidecontainer, R.id.videoView1);
	}
}
