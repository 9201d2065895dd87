/*
 * init stores the activity in a static field, and each later call replaces it.
 */
package org.cocos2dx.util;

import android.app.Activity;

/**
 * Holds the activity for the expansion files, before the engine starts.
 */
public class ExpansionUtils
{
	private static Activity sActivity = null;

	public static void init(Activity act)
	{
		sActivity = act;
	}
}
