/*
 * Sends in-app events to AppsFlyer with the dev key from the meta-data key "com.appfly.devkey".
 * The constructor registers with PluginWrapper and posts a main-thread task. On API 19 and above,
 * that task gives the library the device IMEI and Android ID, then it sets USD as the currency and
 * starts tracking for the application. The two-argument logEvent turns the "af" object of its JSON
 * into a typed map that is sent as the event values; the one-argument form sends an empty map. The
 * lifecycle callbacks are empty.
 */
package org.cocos2dx.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.app.CocosApplication;
import org.cocos2dx.util.ResourceUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginAppFly extends InterfaceAppFly implements PluginListener{
	private Context mContext;
	/**
	 * Static, and overwritten each time an instance is constructed.
	 */
	public static String devkey;
	public static PluginAppFly instance;
	public static PluginAppFly getInstance(Context ctx) {
	    return instance != null ? instance : (instance = new PluginAppFly(ctx));
    }

	public PluginAppFly(Context ctx) {
		this.mContext = ctx;
		instance = this;
		// CocosApplication.onCreate must already have run, or getInstance returns null.
		devkey = ResourceUtils.getAppMetaStringRes(CocosApplication.getInstance(), "com.appfly.devkey");
		PluginWrapper.addListener(this);
		PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // Below KITKAT no device ids are passed on, but the currency and tracking steps
                // after this block still run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // From M on, the permission is checked at runtime. If it is not granted,
                        // the ids are skipped without any log.
                        int readPhoneState = ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.READ_PHONE_STATE);
                        if(readPhoneState == PackageManager.PERMISSION_GRANTED){
                            TelephonyManager TelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                            String imei = TelephonyMgr.getDeviceId();
                            String m_szAndroidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                            AppsFlyerLib.getInstance().setImeiData(imei);
                            AppsFlyerLib.getInstance().setAndroidIdData(m_szAndroidID);
                        }
                    }else{
                        // Below M there is no runtime check; the permission depends on what the
                        // manifest declared.
                        TelephonyManager TelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                        String imei = TelephonyMgr.getDeviceId();
                        String m_szAndroidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                        AppsFlyerLib.getInstance().setImeiData(imei);
                        AppsFlyerLib.getInstance().setAndroidIdData(m_szAndroidID);
                    }
                }
				// Both calls run inside the same posted task, after the device-id step.
				AppsFlyerLib.getInstance().setCurrencyCode("USD");
		        AppsFlyerLib.getInstance().startTracking(getActivity().getApplication(), devkey);
            }
        });		
	}

	private Activity getActivity() {
		return (Activity) mContext;
	}

	public void logEvent(String str, JSONObject jso) {
		Map< String , Object > eventValue = new HashMap< String , Object >();
		try {
			// Uses the same entry format as the analytics plugin. For example,
			// {"af":{"level":{"t":"int","v":3}}} maps level to Integer 3, and unknown types are
			// logged and skipped.
			JSONObject jFb = jso.getJSONObject("af");
			Iterator it = jFb.keys();
			while(it.hasNext()){
				String key = it.next().toString();
				JSONObject pLm = (JSONObject)jFb.get(key);				
				if(pLm.getString("t").equals("int")){
					int dan = pLm.getInt("v");
					eventValue.put(key, dan);
				}		
				else if(pLm.getString("t").equals("bool")){
					boolean dan = pLm.getBoolean("v");
					eventValue.put(key, dan);					
				}
				else if(pLm.getString("t").equals("float")){
					double dan = pLm.getDouble("v");
					BigDecimal bDan= new BigDecimal(dan);
					float rdan = bDan.floatValue();
					eventValue.put(key, rdan);					
				}
				else if(pLm.getString("t").equals("double")){
					double dan = pLm.getDouble("v");
					BigDecimal bDan= new BigDecimal(dan);
					double rdan = bDan.doubleValue();
					eventValue.put(key, rdan);					
				}
				else if(pLm.getString("t").equals("string")){
					String dan = pLm.getString("v");
					eventValue.put(key, dan);			
				}else{
					Log.e("error","jsonobject2bundle error");
				}
			}
		}
		catch (JSONException e) {
			// Entries parsed before a JSONException are kept, and the event is still tracked.
			e.printStackTrace();	
		}

		StringBuffer sb = new StringBuffer();
		for (Iterator< Map.Entry< String , Object > > iterator = eventValue.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry< String , Object > entry = iterator.next();
			sb.append(entry.getKey().toString()).append("'").append(entry.getValue() == null ? "" : entry.getValue().toString()).append(iterator.hasNext() ? "^" :"");
		}
		System.out.printf("af bunN %s %s %s\n", str, jso.toString(),sb.toString());
		// Values keep the Java types they were parsed into: Integer, Boolean, Float, Double or
		// String.
		AppsFlyerLib.getInstance().trackEvent(getActivity().getApplicationContext(), str, eventValue);
	}

	public void logEvent(String str) {
		Map< String , Object > eventValue = new HashMap< String , Object >();
		System.out.printf("af bunN %s\n", str);
		// Sends only the event name, with an empty value map.
		AppsFlyerLib.getInstance().trackEvent(getActivity().getApplicationContext(), str, eventValue);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns true for every request without looking at it.
		return true;
	}

}
