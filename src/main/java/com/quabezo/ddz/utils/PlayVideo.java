/*
 * Static state for every caller: SetActivity stores an activity, skipVideo sets the finished flag,
 * and isVideoFinished reads it.
 */
package com.quabezo.ddz.utils;

import android.app.Activity;

/**
 * The game's video state. Nothing plays a video yet, so the video counts as finished until one
 * is started.
 */
public class PlayVideo {
	private static Activity sActivity = null;
	private static boolean sVideoFinished = true;

	public static void SetActivity(Activity act) {
		sActivity = act;
	}

	public static boolean isVideoFinished() {
		return sVideoFinished;
	}

	public static void skipVideo() {
		sVideoFinished = true;
	}
}
