/*
 * Checks the text input panel the engine opens. openIMEKeyboard shows a panel whose edit field is
 * set up for the mode and length asked. Any of several ways of leaving the panel hands the text
 * back to the engine and hides the panel. That handoff runs on the render thread, so each check
 * first waits for that thread.
 */
package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Text input. */
public class InputTest extends EngineTest
{
	/** Waits until the render thread has run what was queued on it, then runs the main thread's posts. */
	static void settle(OgreInstanceActivity activity) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The GL thread runs queued events in order, so once this one has run, any submission
		// queued before it has reached the engine.
		activity.mView.queueEvent(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static EditText open(OgreInstanceActivity activity, String text, int type, int max, int inputType) {
		// The call is posted to the main looper, so it only takes effect after the idle.
		OgreInstanceActivity.openIMEKeyboard(text, type, max);
		shadowOf(Looper.getMainLooper()).idle();
		EditText edit = activity.findViewById(R.id.editText1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hidecontainer).getVisibility());
		assertEquals(text, edit.getText().toString());
		assertEquals(inputType, edit.getInputType());
		// The length limit is the first input filter.
		assertEquals(max, ((InputFilter.LengthFilter) edit.getFilters()[0]).getMax());
		return edit;
	}

	static void assertSubmitted(OgreInstanceActivity activity, String text) throws InterruptedException {
		settle(activity);
		assertEquals(text, ShadowOgreJNILib.last("keyBordInputFinsh")[0]);
		assertEquals(View.GONE, activity.findViewById(R.id.hidecontainer).getVisibility());
	}

	/** A whole key press: down, then up. */
	static void press(EditText edit, int key) {
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}

	@Test
	public void textIsSubmittedByEachPathAndThePanelCloses() throws InterruptedException {
		ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
		LauncherActivity activity = controller.get();

		open(activity, "secret", OgreInstanceActivity.INPUTTYPE_PASSWORD, 8, 129);
		activity.findViewById(R.id.button1).performClick();
		assertSubmitted(activity, "secret");

		EditText edit = open(activity, "13800000000", OgreInstanceActivity.INPUTTYPE_PHONENUMBER, 11, 3);
		int before = ShadowOgreJNILib.count("keyBordInputFinsh");
		// Pressing Enter down and up must submit once, not twice.
		press(edit, KeyEvent.KEYCODE_ENTER);
		assertSubmitted(activity, "13800000000");
		assertEquals(before + 1, ShadowOgreJNILib.count("keyBordInputFinsh"));

		open(activity, "name", OgreInstanceActivity.INPUTTYPE_TEXT, 20, 1);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertSubmitted(activity, "name");

		for (int key : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
			// Back and Menu both submit the text. The edit field is the same view each time, so
			// the one found earlier still works.
			open(activity, "key" + key, OgreInstanceActivity.INPUTTYPE_ENGLISHNUMBER_ONLY, 20, 1);
			press(edit, key);
			assertSubmitted(activity, "key" + key);
		}

		open(activity, "tap", OgreInstanceActivity.INPUTTYPE_TEXT, 20, 1);
		// A tap on the panel outside the field also submits the text.
		activity.findViewById(R.id.hidecontainer).performClick();
		assertSubmitted(activity, "tap");

		open(activity, "kept", OgreInstanceActivity.INPUTTYPE_PASSWORD, 6, 129);
		// Stopping hides an open panel, and restarting shows it again with its text and input type
		// kept.
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.hidecontainer).getVisibility());
		controller.restart();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hidecontainer).getVisibility());
		assertEquals("kept", edit.getText().toString());
		assertEquals(129, edit.getInputType());
	}
}
