// Stand-in for the AppsFlyer SDK (its servers are not reached): keeps and logs what it is handed.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppsFlyerLib {
	private static final AppsFlyerLib sInstance = new AppsFlyerLib();

	public String imei;
	public String androidId;
	public String currencyCode;
	public String devKey;
	public Application application;
	public final Map<String, Map<String, Object>> events = new LinkedHashMap<String, Map<String, Object>>();

	public static AppsFlyerLib getInstance() {
		return sInstance;
	}

	public void setImeiData(String imei) {
		this.imei = imei;
	}

	public void setAndroidIdData(String androidId) {
		this.androidId = androidId;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void startTracking(Application application, String devKey) {
		this.application = application;
		this.devKey = devKey;
		Log.d("AppsFlyerLib", "startTracking " + devKey + " " + currencyCode);
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		// Keeps only the last values per name and sends nothing, unlike the AppsFlyer SDK, which
		// reports each event.
		events.put(eventName, eventValues);
		Log.d("AppsFlyerLib", "trackEvent " + eventName + " " + eventValues);
	}
}
