/*
 * Runs the native engine on a GL surface. init chooses the EGL setup and installs a renderer that
 * starts the engine once the surface exists and draws each frame through it. A volatile flag,
 * switched by the stop and resume methods, lets other threads pause drawing without tearing the
 * surface down.
 */
package com.calrania.Ogre.OgreInstance;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL view. Its renderer starts the engine at the size given to init and draws each
 * frame through it while rendering is allowed.
 */
public class OgreInstanceView extends GLSurfaceView
{
	Renderer mRenderer;
	/**
	 * Volatile because GLSurfaceView calls onDrawFrame on its own thread, while the flag is set
	 * from other threads.
	 */
	volatile boolean mStopRender = false;

	public OgreInstanceView(Context context) {
		super(context);
	}

	public OgreInstanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(boolean translucent, int depth, int stencil, final int width, final int height) {
		if (translucent) {
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		setEGLContextClientVersion(2);
		setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, depth, stencil);
		mRenderer = new Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				// The engine gets the size passed to init, not the surface's size, and
				// onSurfaceChanged below ignores any later resize.
				OgreJNILib.init(width, height);
			}

			public void onSurfaceChanged(GL10 gl, int w, int h) {
			}

			public void onDrawFrame(GL10 gl) {
				if (!mStopRender) {
					OgreJNILib.render();
				}
			}
		};
		setRenderer(mRenderer);
	}

	public void renderStopRun(boolean stop) {
		mStopRender = stop;
	}

	public void stopRender() {
		renderStopRun(true);
	}

	public void canRender() {
		renderStopRun(false);
	}
}
