/*
 * Runs a background Android service that polls a push server at a set interval and shows the
 * returned messages as notifications. putJsonStrParam stores the server URL, user key and interval
 * in static fields, and startMsgService copies them into intent extras. onStart reads those extras
 * and starts a MsgThread. Every 1000 ms tick, the thread sends a request if the interval has built
 * up, then shows at most one message that has come due. onDestroy clears the thread's running flag
 * and cancels the notification. The isLogout flag chooses between showNotification1 and
 * showNotification2.
 */
package com.quabezo.ddz.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.quabezo.ddz.DDZAndroid;
import com.tiange.sr.gp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends Service {
    
	/**
	 * These stay null until putJsonStrParam parses successfully. optString yields "" for a missing
	 * key, so after a successful parse they are non-null even when the keys are absent.
	 */
	private static String mURL = null ;							//推送中心URL地址
	private static String mPK = null ;							//用户识别
	private static long mTime = 0;							//定时器间隔时间

	private String 	_appName ;
	private boolean _isLogout ;
	private String	_serverUrl ;
	private long	 _requestDataTime;
	private String	_pk ;

	private MsgThread _thread;
	private NotificationManager _nm;

	
	 public static void putJsonStrParam(String jsonStrParam){
	    	Log.e("DDZ","传参数到Java：" + jsonStrParam);
	    	
		 	try {
				JSONObject jsonTmp = new JSONObject(jsonStrParam);
				mURL = jsonTmp.optString("URL");				//推送中心URL地址
				mPK = jsonTmp.optString("PK");				//用户识别
				// TIME is read in seconds, converted to milliseconds, and raised to at least one
				// minute. For example, TIME 30 gives 30000, which becomes 60000, while TIME 300
				// gives 300000. A missing TIME gives 0 and therefore 60000.
				mTime = jsonTmp.optInt("TIME");		//定时器间隔时间
				mTime *= 1000;
				mTime = Math.max(mTime, 1*60*1000);
			} catch (JSONException e) {
				// The constructor throws before any assignment, so a bad string leaves the earlier
				// values unchanged.
				e.printStackTrace();
			}
				
	    }
	    
	    public static void startMsgService(Context ctx,boolean isLogout){
	    	
	    	if(mURL == null || mPK == null){
	    		return;
	    	}
	    	
	    	Intent i = new Intent(ctx, MessageService.class);
	    	i.putExtra("isLogout", isLogout);
	    	i.putExtra("serverUrl", mURL);
	    	// The interval travels as a string, and onStart turns it back into a number with
	    	// Long.parseLong.
	    	i.putExtra("pushTime", Long.toString(mTime));		//毫秒数
	    	i.putExtra("pk", mPK);
	    	ctx.startService(i);
	    	Log.e("DDZ", "MessageService startMsgService");
	    }
	    
	    public static void stopMsgService(Context ctx){
	    	Intent i = new Intent(ctx, MessageService.class);
	    	if(i != null){
	    		// Stopping the service leads to onDestroy, which tells the polling thread to end
	    		// its loop.
	    		ctx.stopService(i);
	    	Log.e("DDZ", "MessageService stopMsgService");
	    	}
	    	
	    }
	@Override
	public IBinder onBind(Intent intent){
		return null;
	}
	public class LocalBinder extends Binder{
		MessageService getService(){
			return MessageService.this;
		}
	}

	/** 
	 * 服务创建时执行的方法 
	 */ 
	@Override
	public void onCreate() {
		// The app name is used as both the notification title and the ticker.
		_appName = getResources().getString(R.string.app_name);
		_nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	}
	
	/** * 服务启动时执行的方法 */ 
	@Override 
	public void onStart(Intent intent, int flag){
		if(intent != null) {
			_isLogout = intent.getExtras().getBoolean("isLogout");
			_serverUrl = intent.getExtras().getString("serverUrl");
			String time = intent.getExtras().getString("pushTime");
			_pk = intent.getExtras().getString("pk");
			// This must be set before new MsgThread(), because the thread copies it into _timeSum
			// when it is constructed.
			_requestDataTime = Long.parseLong(time);
			_thread = new MsgThread();
			_thread.start();
			Log.e("DDZ", "onCreate 开启服务线程：" + _thread.getId());
		} else {
			// A null intent starts no thread and only records logout mode.
			_isLogout = true;
		}
		

		Log.e("DDZ", "onStart   是否是退出游戏操作：" +_isLogout);
	 }
	
	@Override
	public void onDestroy() {
		if(_thread != null) {
			Log.e("DDZ", "onDestroy 关闭服务线程：" + _thread.getId());
			// The same id that both notify calls use removes the shown notification. The thread
			// exits after its current sleep, once it checks the flag.
			_nm.cancel(R.string.app_name) ;
			_thread.setIsRunning(false);
		}
	}
	
	public class MsgThread extends Thread
	{
		private long 		SHOW_INFO_TIME = 1000;//每次显示间隔时间

		private volatile boolean 	_isRunning = true;
		private long		_sTime = 0 ;
		private JSONObject 	_infos;
		/**
		 * Starting equal to the interval makes the first pass request at once. With 60000 ms, a
		 * request goes out on tick 0 and again once 60 ticks have added 60000.
		 */
		private long 		_timeSum = _requestDataTime;
		
		public void setIsRunning(boolean isRunning) {
			_isRunning = isRunning;
		}
		@Override  
		public void run() {
			Log.e("DDZ", "171001 service run");
			while (_isRunning) {
			    try {
					if(_timeSum >= _requestDataTime) {
						_timeSum = 0;
						requestNetData("171001");
					}
				
					Log.e("DDZ", "171001 service runing");
					showNextInfo();
					
					_timeSum += SHOW_INFO_TIME;
					Thread.sleep(SHOW_INFO_TIME);  			
			    } catch (InterruptedException e) {  
					e.printStackTrace();
			    }
			}  
		}
		
		
		/**
		 * Sends FUNC, PK and Type 2. Once a response body exists, it also echoes the server's T
		 * and sends under M the keys of entries that are neither shown nor due. For example, 10 s
		 * after a response with S values 5 and 30, where the S=5 entry is already marked del, M
		 * holds only the S=30 key.
		 */
		private JSONObject buildRequestParam(String callMethod) {
			JSONObject param = new JSONObject();
			try {
				param.put("FUNC", callMethod);
				param.put("PK", _pk);
				param.put("Type", 2);
				if(_infos != null) {
					long serverTime = _infos.optInt("T");
					param.put("T", serverTime);
				
					JSONArray arrM = new JSONArray();
					
					if(_infos != null) {
						JSONObject arr = _infos.optJSONObject("L");
						if(arr != null) {

							long clientTime = System.currentTimeMillis();
							// This is whole seconds since the last successful response. Each
							// entry's S is an offset from that moment.
							long curDTime = (clientTime - _sTime) / 1000;
							Iterator<?> it = arr.keys();
							while(it.hasNext()){
								String keyTmp = (String)(it.next());
								if(keyTmp != null) {
									JSONObject obj = arr.optJSONObject(keyTmp);		//提取一条信息
									if(obj != null) {
										int iTime = obj.optInt("S");
										boolean bDel = obj.optBoolean("del");
										
										if(curDTime < iTime && !bDel) {
											arrM.put(keyTmp);
										}
									}
								}
							}
							
							if(arrM.length() > 0) {
								param.put("M", arrM);
							}
							
						}
					}  
				}
						
				
			} catch(Exception e) {
				e.printStackTrace();
			}
			return param;
		}
		
		/**
		 * 请求回来后记录时间
		 */
		private void calculateDTime() {

			if(_infos != null) {
				// Resets the base time only when the response produced a body, so the S offsets
				// count from the newest data.
				_sTime = System.currentTimeMillis();
			}
		}
		
		/**
		 * Returns the first entry, in key iteration order, whose offset has passed and is not yet
		 * marked del. The entry is then marked del so it is shown only once. The method returns ""
		 * when nothing is due or the data is missing.
		 */
		private String getNext() {
			String strRet = "";
			try {
				if(_infos != null) {
					JSONObject arr = _infos.optJSONObject("L");
					if(arr != null) {
	
						long clientTime = System.currentTimeMillis();
						long curDTime = (clientTime - _sTime) / 1000;
						Iterator<?> it = arr.keys();						
						while(it.hasNext()){
							String keyTmp = (String)(it.next());
							if(keyTmp != null) {
								JSONObject obj = arr.optJSONObject(keyTmp);		//提取一条信息
								if(obj != null) {
									int iTime = obj.optInt("S");
									boolean bDel = obj.optBoolean("del");
									if(curDTime >= iTime && !bDel) {
										strRet = obj.optString("C");					//获得信息
										obj.put("del", true);
										return strRet;
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strRet;
		}
		
		/**
		 * 获取每条信息并显示
		 */
		private void showNextInfo() {
			// Only one message is shown per tick, so several due messages appear one second apart.
			String str = getNext();
			if(str!= null && str.length() > 0) {
				if(_isLogout) {
					showNotification1(str);
				} else {
					showNotification2(str);
				}
			}
		}
		
		/**
		 * 请求网络信息
		 */
		private void requestNetData(String callMethod)
		{
            try
            {  
            	// An empty URL, which optString returns for a missing key, skips the request
            	// entirely.
            	if(_serverUrl != null && !_serverUrl.isEmpty()) {

            			
                        JSONObject param = buildRequestParam(callMethod);	//生成参数
                                          
                        HttpClient client = new DefaultHttpClient();
                        // These 20 s timeouts block only this thread's loop, not the main thread.
                        client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 20000);
                        client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 20000);	
                        
                        HttpPost post = new HttpPost(_serverUrl);	

                        List<NameValuePair> qparams = new ArrayList<NameValuePair>();
                        // The whole JSON request is sent as one URL-encoded form field named MSG.
                        qparams.add(new BasicNameValuePair("MSG", param.toString()));
                        post.setEntity(new UrlEncodedFormEntity(qparams, "UTF-8"));        

                        
	                	HttpResponse resp = client.execute(post);

	                	String callbackStr = EntityUtils.toString(resp.getEntity(), "UTF-8").trim();
	                	client.getConnectionManager().shutdown();
	                    Log.e("DDZ", callbackStr);		//返回消息

	                	_infos = new JSONObject(callbackStr);
	                	if(_infos != null) {
		                	// If "body" is missing, _infos becomes null. Nothing is then shown,
		                	// and the next request leaves out T and M.
		                	_infos = _infos.optJSONObject("body");
	                	}
	                                        
	                	calculateDTime();	
            	}

            } catch(Exception e) {
                e.printStackTrace();

            }
		}

		
	}
	
	/*------------------------------在程序退出时处理-----------------------------------*/
	public void showNotification1(String str)
	{   
	    System.out.printf("showNotification1"); //debug
	    Notification.Builder  builder = new Notification.Builder(this);
	    builder.setContentText(str);
	    builder.setContentTitle(_appName);
	    builder.setSmallIcon(R.drawable.ic_launcher);
	    builder.setTicker(_appName);  
	    builder.setAutoCancel(true);  
	    builder.setWhen(System.currentTimeMillis()); 
	      
	    Intent intents = new Intent(this, DDZAndroid.class);
	    // Tapping the notification opens DDZAndroid.
	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intents, 0);
	    builder.setContentIntent(contentIntent);

	    Notification notification = builder.build();	    
	    // Using R.string.app_name as the id means each new notification replaces the previous one.
	    _nm.notify(R.string.app_name,notification) ;
	}
	/*------------------------------在登陆后处理-----------------------------------*/
	@SuppressWarnings("deprecation")
	private void showNotification2(String str) {
	    System.out.printf("showNotification2"); //debug
	    Notification.Builder  builder = new Notification.Builder(this);
	    builder.setContentText(str);
	    builder.setContentTitle(_appName);
	    builder.setSmallIcon(R.drawable.ic_launcher);
	    builder.setTicker(_appName);  
	    builder.setAutoCancel(true);  
	    builder.setWhen(System.currentTimeMillis());  
	      
	    Intent i = new Intent(this, DDZAndroid.class);
	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);
	    builder.setContentIntent(contentIntent);

	    Notification notification = builder.build();	    
	    _nm.notify(R.string.app_name,notification) ;
	}
}
