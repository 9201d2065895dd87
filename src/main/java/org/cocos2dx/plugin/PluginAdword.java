/*
 * Reports conversion events through the AdWords conversion reporter, using the conversion id from
 * the app meta-data key "com.googleAdword.AcId". It registers itself with PluginWrapper, so the
 * activity's resume and pause turn automated usage reporting on and off. Each event carries a
 * value string and a boolean taken from the "aw" object of the JSON argument, with "0.00" and
 * false as defaults. The context it holds must be an Activity, because getActivity casts it.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.util.Iterator;

import org.cocos2dx.app.CocosApplication;
import org.cocos2dx.util.ResourceUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginAdword extends InterfaceAdword implements PluginListener {
	private Context mContext;
	public String mAcid;
	public static PluginAdword instance;
	public static PluginAdword getInstance(Context ctx) {
	    // Not synchronized. The constructor also assigns instance, so calling new directly
	    // replaces the shared object.
	    return instance != null ? instance : (instance = new PluginAdword(ctx));
    }
	public PluginAdword(Context ctx) {
		this.mContext = ctx;
		instance = this;
        PluginWrapper.addListener(this);
        // CocosApplication.onCreate must already have run; otherwise getInstance returns null
        // here.
        this.mAcid      = ResourceUtils.getAppMetaStringRes(CocosApplication.getInstance(), "com.googleAdword.AcId");
    }

    private Activity getActivity() { return (Activity) mContext;}

    public void logEvent(String str, JSONObject jso) {
        String number = "0.00";
        boolean num = false;
		try {
			// Expects a shape like {"aw":{"AwNum":{"v":"1.50"},"AwBool":{"v":true}}}, and any
			// other keys are ignored. A JSONException, for example when "aw" is missing, stops
			// parsing. Whatever was read so far is kept, defaults fill the rest, and the event is
			// still reported.
			JSONObject jFb = jso.getJSONObject("aw");
			Iterator it = jFb.keys();
			while(it.hasNext()){
				String key = it.next().toString();
				JSONObject pLm = (JSONObject)jFb.get(key);
				if(key.equals("AwNum")){
                    number = pLm.getString("v");
                }
				if(key.equals("AwBool")){
                    num = pLm.getBoolean("v");
                }
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

        System.out.printf("ad bunN %s %s %s\n", str, jso.toString(), number + " " + num);
        AdWordsConversionReporter.reportWithConversionId(getActivity().getApplicationContext(),
                mAcid, str, number, num);

    }

    public void logEvent(String str) {
        String number = "0.00";
        boolean num = false;

        System.out.printf("ad bunN %s %s\n", str, number + " " + num);
        // Always reports "0.00" and false with the event name.
        AdWordsConversionReporter.reportWithConversionId(getActivity().getApplicationContext(),
                this.mAcid, str, number, num);
    }


    @Override
    public void onResume() {
        // Enabled on resume and disabled on pause, always with the same conversion id.
        AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(getActivity().getApplicationContext(), mAcid);
    }

    @Override
    public void onPause() {
        AdWordsAutomatedUsageReporter.disableAutomatedUsageReporting(getActivity().getApplicationContext(), mAcid);
    }

    @Override
    public void onDestroy() { }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return true;}
}
