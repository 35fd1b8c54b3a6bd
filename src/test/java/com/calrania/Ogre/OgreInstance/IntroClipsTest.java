/*
 * Checks the clips played before the game. A launch plays the logo clip, then the two clips named
 * in the activity's static fields, then shows the GL view. A tap on the video skips only the
 * opening clip, and pausing stops playback.
 */
package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** The intro clips. */
public class IntroClipsTest extends EngineTest
{
	/**
	 * Resource URIs for the two optional clips, set before each launch.
	 */
	static final String NVIDIA = "android.resource://com.calrania.Ogre.OgreInstance/1";
	static final String PIANTOU = "android.resource://com.calrania.Ogre.OgreInstance/2";

	@After
	public void nameNoClips() {
		OgreInstanceActivity.R_raw_nvidia_logo = "";
		OgreInstanceActivity.R_piantou_donghua = "";
	}

	static void assertShowing(OgreInstanceActivity activity, String clip) {
		ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView1));
		assertEquals(View.VISIBLE, OgreInstanceActivity.mVideoView.getVisibility());
		assertEquals(View.GONE, activity.mView.getVisibility());
		// The video view shows this URI and has been started, while the GL view stays hidden.
		assertEquals(clip, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	static void assertGameShown(OgreInstanceActivity activity) {
		assertEquals(View.GONE, OgreInstanceActivity.mVideoView.getVisibility());
		assertEquals(View.VISIBLE, activity.mView.getVisibility());
	}

	static void complete(OgreInstanceActivity activity) {
		// Fires the completion listener directly to end the current clip.
		shadowOf((VideoView) activity.findViewById(R.id.videoView1)).getOnCompletionListener().onCompletion(null);
	}

	@Test
	public void clipsPlayInTurnAndATapSkipsTheOpening() {
		OgreInstanceActivity.R_raw_nvidia_logo = NVIDIA;
		OgreInstanceActivity.R_piantou_donghua = PIANTOU;
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertShowing(activity, OgreInstanceActivity.R_raw_logo);
		complete(activity);
		assertShowing(activity, NVIDIA);
		complete(activity);
		assertShowing(activity, PIANTOU);
		complete(activity);
		assertGameShown(activity);

		// With the second clip unnamed, the logo is followed straight by the opening clip, and a
		// tap during the logo changes nothing.
		OgreInstanceActivity.R_raw_nvidia_logo = "";
		activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		activity.findViewById(R.id.videoView1).performClick();
		assertShowing(activity, OgreInstanceActivity.R_raw_logo);
		complete(activity);
		assertShowing(activity, PIANTOU);
		// A tap during the opening clip skips it and shows the game.
		activity.findViewById(R.id.videoView1).performClick();
		assertGameShown(activity);
	}

	@Test
	public void pauseStopsTheClipAndResumeShowsTheGame() {
		ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
		controller.pause();
		assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) controller.get().findViewById(R.id.videoView1)).getCurrentVideoState());
		// Resuming after a pause goes straight to the game rather than replaying a clip.
		controller.resume();
		assertGameShown(controller.get());
	}
}
