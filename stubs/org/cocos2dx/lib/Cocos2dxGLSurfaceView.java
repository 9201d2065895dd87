// Stand-in for the cocos2d-x engine's GL view: no renderer is set; it keeps the soft-keyboard
// shift the engine would move the scene by.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView sInstance;
	public float softKeyboardShift;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		sInstance = this;
		setFocusableInTouchMode(true);
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}

	public void adjustSoftKeyboard(float value) {
		softKeyboardShift = value;
		Log.d("Cocos2dxGLSurfaceView", "adjustSoftKeyboard " + value);
	}
}
