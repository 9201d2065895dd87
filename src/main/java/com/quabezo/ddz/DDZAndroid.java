/*
 * Hosts the Cocos2d-x game in an Android activity and links its lifecycle to a background polling
 * service. The native library "game" is loaded before any instance exists. onCreate sets up
 * expansion files, the exit helper, plugins, video playback and a shared web view. While the
 * activity is paused or being destroyed, MessageService is started, and onResume stops it again.
 * As a result, polling runs only while the game is not in the foreground.
 */
package com.quabezo.ddz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.quabezo.ddz.ui.CommonWebView;
import com.quabezo.ddz.utils.MessageService;
import com.quabezo.ddz.utils.PlayVideo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.util.ExitGameFunc;
import org.cocos2dx.util.ExpansionUtils;
import org.cocos2dx.util.SystemUI;

public class DDZAndroid extends Cocos2dxActivity
{
	public ExitGameFunc exitGameFunc = new ExitGameFunc();
	private static final String TAG = Cocos2dxActivity.class.getSimpleName();
	static {
		System.loadLibrary("game");	
	};
	@Override
	protected void onCreate(Bundle savedInstanceState){
        // Called before super.onCreate, so it runs ahead of the base activity's own setup.
        ExpansionUtils.init(this);
		super.onCreate(savedInstanceState);
		//初始化退出游戏方法类
		ExitGameFunc.init(this);
		//初始化插件
		PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
		// 初始化播放视频类
		PlayVideo.SetActivity(this);
		commonWebView = new CommonWebView();
		commonWebView.init(this);
		
	}
	@Override
	protected void b4SetContentView(View view) {
		// The system bars are hidden only on devices that report a navigation bar.
		if(SystemUI.checkDeviceHasNavigationBar(DDZAndroid.this)){
			SystemUI.hideSystemUIByView(view);
			SystemUI.setSystemUIListenerByView(view);
		}
	}
    @Override
    protected void onDestroy(){
        Log.e(TAG, "DDZAndroid onDestroy");
        // Starts the service in logout mode, then System.exit(0) ends the process. startMsgService
        // does nothing if putJsonStrParam has not yet supplied a URL and PK.
        MessageService.startMsgService(this,true) ;
    	super.onDestroy();
        System.exit(0);
    }
    
    @Override
    protected void onPause() {
        Log.e(TAG, "DDZAndroid onPause");
        super.onPause();
        MessageService.startMsgService(this,false) ;
        // A video that is still playing is skipped rather than left paused.
        if(!PlayVideo.isVideoFinished()) {
        	PlayVideo.skipVideo();
        }
        PluginWrapper.onPause();
    }

    @Override
    protected void onResume() {
    	Log.d(TAG, "DDZAndroid onResume");
        super.onResume();
        PluginWrapper.onResume();
        SystemUI.hideByTimer();
        MessageService.stopMsgService(this) ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is reached only when the plugin wrapper returns true.
        if( PluginWrapper.onActivityResult(requestCode, resultCode, data) ){
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Regaining focus can bring the system bars back, so they are hidden again.
			SystemUI.checkNHideSystemUI(DDZAndroid.this);
		}
	}
	
	/**
	 * Shared statically and assigned in onCreate, so it is null until the first onCreate runs.
	 */
	public static CommonWebView  commonWebView;
	
}
