// Stand-in for the cocos2d-x engine's activity (the engine itself is native and not rebuilt):
// it makes the screen the engine would, with no rendering.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		ViewGroup.LayoutParams full = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		Cocos2dxEditText editText = new Cocos2dxEditText(this);
		editText.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(editText);
		Cocos2dxGLSurfaceView glView = new Cocos2dxGLSurfaceView(this);
		layout.addView(glView, full);
		editText.setCocos2dxGLSurfaceView(glView);
		b4SetContentView(layout);
		setContentView(layout, full);
	}

	/** Hook for subclasses, called with the engine's layout just before it is shown. */
	protected void b4SetContentView(View view) {
	}
}
