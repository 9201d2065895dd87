/*
 * Keeps the activity handed to init in a private field.
 */
package com.quabezo.ddz.ui;

import android.app.Activity;

public class CommonWebView {
	private Activity mActivity;

	public void init(Activity act) {
		mActivity = act;
	}
}
