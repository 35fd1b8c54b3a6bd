/*
 * Checks leaving the game. A direct finish is ignored, and the back key asks in a dialog. Only
 * that dialog's exit button, or the exit message on the back-key handler, ends the activity.
 */
package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Exit. */
public class ExitTest extends EngineTest
{
	static AlertDialog pressBack(OgreInstanceActivity activity) {
		// Back returns false from onKeyDown and shows a dialog, which is returned so its buttons
		// can be clicked.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void backAsksAndOnlyTheExitsReallyFinish() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		activity.finish();
		// A plain finish call leaves the activity running.
		assertFalse(activity.isFinishing());

		AlertDialog dialog = pressBack(activity);
		assertEquals("再玩一会", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing to stay leaves the activity running, and frames still reach the engine.
		assertFalse(activity.isFinishing());
		activity.mView.mRenderer.onDrawFrame(null);
		assertEquals(1, ShadowOgreJNILib.count("render"));

		dialog = pressBack(activity);
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// After the exit button, frames no longer render, so the count stays at 1.
		activity.mView.mRenderer.onDrawFrame(null);
		assertEquals(1, ShadowOgreJNILib.count("render"));

		activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// The handler is static. Its message, run on the main looper, finishes the activity just
		// built and clears m_bInited.
		OgreInstanceActivity.mBackKeyHandler.sendEmptyMessage(OgreInstanceActivity.MSG_EXIT_APP);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertFalse(OgreInstanceActivity.m_bInited);
	}
}
