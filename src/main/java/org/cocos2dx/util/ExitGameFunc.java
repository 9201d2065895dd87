/*
 * Implements press-twice-to-exit. The first call shows a toast and opens a two-second window, and
 * a second call inside that window tears down the plugins and finishes the activity. init must run
 * first to set the context and the timer.
 */
package org.cocos2dx.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.PluginWrapper;

public class ExitGameFunc
{

	private static  Context sContext = null;
	
	public static void init(Context act)
	{
		sContext = act;
		if (timer == null)
		{
			timer = new Timer();
		}
	}


	public static void exitWarnByNormal()
	{
		Toast.makeText(sContext, 
				ResourceUtils.getAppResource(ResourceUtils.ResType.RT_STRING, "app_exit_if_once_more"),
				Toast.LENGTH_SHORT).show();
		if (!backTick)
		{
			backTick = true;
			// Clears backTick after 2000 ms on the timer thread, which closes the window.
			timer.schedule(new TimerTask() {				
				@Override
				public void run() 
				{
					Log.w("ExitGameFunc", "TimerTask run");
					backTick = false;
				}
			}, 2 * 1000);
		}
		else
		{
			exitGame();
		}
	}
	
	private static boolean backTick = false;
	private static Timer timer = new Timer();
	public static void exitGame()
	{
		Cocos2dxActivity act = (Cocos2dxActivity)sContext;	
		
		destroy();
		PluginWrapper.onDestroy();
		act.finish();  
	}

	public static void destroy()
	{
		backTick = false;
		sContext = null;
		// A cancelled Timer cannot schedule again, so it is dropped, and init must create a new
		// one before further use.
		timer.cancel();
		timer = null;
	}

}
