/*
 * launch builds DDZAndroid from the package's launcher intent, runs it to resumed and then sends
 * window focus; the other tests reuse it. run prints the view tree from the decor view, one line
 * per view with its class and size, indented two more spaces per depth. It then pauses, stops,
 * restarts and resumes the activity.
 */
package com.quabezo.ddz;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as the Android host would: mvn -q test -Dtest=GameLauncher. It does not destroy
 * DDZAndroid, whose onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	/** DDZAndroid from the launcher intent: created, started, resumed and given window focus. */
	public static ActivityController<DDZAndroid> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<DDZAndroid> controller = Robolectric.buildActivity(DDZAndroid.class, intent).setup();
		controller.windowFocusChanged(true);
		return controller;
	}

	@Test
	public void run() {
		// Sends android.util.Log output, including the SDK classes' Log.d lines, to stdout.
		ShadowLog.stream = System.out;
		ActivityController<DDZAndroid> controller = launch();
		print(controller.get().getWindow().getDecorView(), "");
		System.out.println("-- to the background and back");
		controller.pause().stop().restart().resume();
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
