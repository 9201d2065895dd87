/*
 * checkNHideSystemUI hides both bars on the decor view only where the framework reports a
 * navigation bar. hideSystemUIByView sets the immersive sticky flags and stores the view in sView.
 * The listener from setSystemUIListenerByView calls hideByTimer when the status bar shows, and
 * hideByTimer reapplies the flags to sView after HIDE_DELAY.
 */
package org.cocos2dx.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Keeps the navigation and status bars hidden (immersive sticky) on devices that have a
 * navigation bar.
 */
public class SystemUI
{
	/**
	 * Milliseconds passed to postDelayed, so the bars stay visible for 2 s before they hide again.
	 */
	private static final long HIDE_DELAY = 2000;
	private static View sView = null;

	public static boolean checkDeviceHasNavigationBar(Context ctx)
	{
		Resources res = ctx.getResources();
		// Framework boolean config_showNavigationBar; when it is absent, getIdentifier gives 0 and
		// the device counts as having no bar.
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && res.getBoolean(id);
	}

	public static void hideSystemUIByView(View view)
	{
		sView = view;
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * When the bars come back, they are hidden again after a short delay.
	 */
	public static void setSystemUIListenerByView(final View view)
	{
		view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility)
			{
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
					hideByTimer();
				}
			}
		});
	}

	public static void hideByTimer()
	{
		final View view = sView;
		// sView is null until the first hide, so nothing is scheduled before then.
		if (view == null) {
			return;
		}
		view.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				hideSystemUIByView(view);
			}
		}, HIDE_DELAY);
	}

	public static void checkNHideSystemUI(Activity act)
	{
		if (checkDeviceHasNavigationBar(act)) {
			hideSystemUIByView(act.getWindow().getDecorView());
		}
	}
}
