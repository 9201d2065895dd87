/*
 * Sends Google Analytics events through one tracker, built in the constructor from the tracking id
 * in the meta-data key "google_trackingid". The two-argument logEvent turns the "an" object of its
 * JSON into a typed map. It uses the event name as both category and action, and takes the
 * optional "Label" and "Value" entries as label and value. The value is multiplied by 100 and
 * truncated to a long. The one-argument form has an empty map, so it sends a plain category/action
 * event. The lifecycle callbacks do nothing, and this class does not add itself to PluginWrapper's
 * listeners.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.app.CocosApplication;
import org.cocos2dx.util.ResourceUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginAnalytics extends InterfaceAnalytics implements PluginListener{
	private Context mContext;
	public static String devkey;
	public static PluginAnalytics instance;
	/**
	 * Static, so every instance shares the tracker built most recently; each construction replaces
	 * it.
	 */
	public static Tracker mTracker;  
	public static PluginAnalytics getInstance(Context ctx) {
	    return instance != null ? instance : (instance = new PluginAnalytics(ctx));
    }
	public PluginAnalytics(Context ctx) {
		this.mContext = ctx;
		instance = this;

 		GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
 		mTracker = analytics.newTracker(ResourceUtils.getAppMetaStringRes(CocosApplication.getInstance(), "google_trackingid"));
	}

	private Activity getActivity() {
		return (Activity) mContext;
	}

	public void logEvent(String str, JSONObject jso) {
		Map< String , Object > eventValue = new HashMap< String , Object >();
		try {
			// Each entry has the form {"t": type, "v": value}, where t is int, bool, float, double
			// or string. For example, {"an":{"Value":{"t":"double","v":1.25}}}.
			JSONObject jFb = jso.getJSONObject("an");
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
					// The BigDecimal is built from the double itself, so it holds the double's
					// exact binary value, not a decimal rounding of it.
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
					// Entries with an unknown type are logged and left out of the map.
					Log.e("error","jsonobject2bundle error");
				}
			}
		}
		catch (JSONException e) {
			// Entries parsed before the exception stay in the map, and the event is still sent.
			e.printStackTrace();	
		}
		// Builds a log line such as key'value^key'value. HashMap gives no fixed key order.
		StringBuffer sb = new StringBuffer();

		for (Iterator< Map.Entry< String , Object > > iterator = eventValue.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry< String , Object > entry = iterator.next();
			sb.append(entry.getKey().toString()).append("'").append(entry.getValue() == null ? "" : entry.getValue().toString()).append(iterator.hasNext() ? "^" :"");
		}
		System.out.printf("an bunN %s %s %s\n", str, jso.toString(),sb.toString());

	    String category = str;
	    String action   = str;
	    String label = "";
	    double dvalue = 0;
	    long value = 0;
	    if(eventValue.get("Label") == null) label = "";
	    else label = eventValue.get("Label").toString();

	    if(eventValue.get("Value") == null) dvalue = 0;
	    else dvalue = Double.parseDouble(eventValue.get("Value").toString()) * 100;

	    if(eventValue.get("Value") == null) value = 0;
	    else value = (long)dvalue;

	    // The four branches set the label only when it is non-empty and the value only when it is
	    // non-zero.
	    if(label.equals("") && value == 0){
			mTracker.send(new HitBuilders.EventBuilder()
		  		.setCategory(category)
		  		.setAction(action).build());
		}
		else if(label.equals("") && value != 0){
			mTracker.send(new HitBuilders.EventBuilder()
		  		.setCategory(category)
		  		.setAction(action)
		  		.setValue(value)
		  		.build());
		}
		else if(!label.equals("") && value == 0){
			mTracker.send(new HitBuilders.EventBuilder()
		  		.setCategory(category)
		  		.setAction(action)
		  		.setLabel(label).build());
		}
		else{
			mTracker.send(new HitBuilders.EventBuilder()
		  		.setCategory(category)
		  		.setAction(action)
		  		.setLabel(label)
		  		.setValue(value).build());
		}
	}

	public void logEvent(String str) {
		// The map is always empty, so every lookup below finds null and only the first branch can
		// run.
		Map< String , Object > eventValue = new HashMap< String , Object >();
		System.out.printf("an bunN %s\n", str);
	    String category = str;
	    String action   = str;
	    String label = "";
	    double dvalue = 0;
	    long value = 0;
	    if(eventValue.get("Label") == null) label = "";
	    else label = eventValue.get("Label").toString();

	    if(eventValue.get("Value") == null) dvalue = 0;
	    else dvalue = Double.parseDouble(eventValue.get("Value").toString()) * 100;

	    if(eventValue.get("Value") == null) value = 0;
	    else value = (long)dvalue;

	    if(label.equals("") && value == 0){
			mTracker.send(new HitBuilders.EventBuilder()
		  		.setCategory(category)
		  		.setAction(action).build());
		}
		else if(label.equals("") && value != 0){
			mTracker.send(new HitBuilders.EventBuilder()
		  		.setCategory(category)
		  		.setAction(action)
		  		.setValue(value)
		  		.build());
		}
		else if(!label.equals("") && value == 0){
			mTracker.send(new HitBuilders.EventBuilder()
		  		.setCategory(category)
		  		.setAction(action)
		  		.setLabel(label).build());
		}
		else{
			mTracker.send(new HitBuilders.EventBuilder()
		  		.setCategory(category)
		  		.setAction(action)
		  		.setLabel(label)
		  		.setValue(value).build());
		}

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
		return true;
	}

}
