// Stand-in for the cocos2d-x plug-in framework's listener (not rebuilt): the activity events a
// plug-in receives.
package org.cocos2dx.plugin;

import android.content.Intent;

public interface PluginListener {
	void onResume();

	void onPause();

	void onDestroy();

	/** Returns false when the listener handled the result. */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
