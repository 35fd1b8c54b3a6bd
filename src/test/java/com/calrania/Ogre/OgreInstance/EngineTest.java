package com.calrania.Ogre.OgreInstance;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs each test under Robolectric with an engine stand-in that has been handed nothing yet. */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTest
{
	/**
	 * The shadow's call log is static, so clear it or counts carry over between tests.
	 */
	@Before
	public void freshEngine() {
		ShadowOgreJNILib.reset();
	}
}
