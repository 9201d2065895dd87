// Stand-in for the cocos2d-x plug-in framework (not rebuilt): hands the activity's events to the
// registered plug-ins and runs their work on the main thread.
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
	private static Context sContext;
	private static GLSurfaceView sGLSurfaceView;
	private static Handler sMainThreadHandler;
	private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

	public static void init(Context context) {
		sContext = context;
		sMainThreadHandler = new Handler(Looper.getMainLooper());
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
		sGLSurfaceView = view;
	}

	public static void addListener(PluginListener listener) {
		sListeners.add(listener);
	}

	public static void runOnMainThread(Runnable r) {
		sMainThreadHandler.post(r);
	}

	public static void onResume() {
		for (PluginListener l : sListeners) {
			l.onResume();
		}
	}

	public static void onPause() {
		for (PluginListener l : sListeners) {
			l.onPause();
		}
	}

	public static void onDestroy() {
		for (PluginListener l : sListeners) {
			l.onDestroy();
		}
	}

	/** Every listener sees the result; true only when none of them handled it. */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean result = true;
		for (PluginListener l : sListeners) {
			result = l.onActivityResult(requestCode, resultCode, data) && result;
		}
		return result;
	}
}
