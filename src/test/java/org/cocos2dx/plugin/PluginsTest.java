/*
 * Tests the Google, analytics, AppsFlyer and AdWords plug-ins against SDK classes that record what
 * they are handed, read back through their public fields. Before each test, launch starts
 * DDZAndroid and clears the plug-ins' static instances and the Games lists. getInstance then
 * builds fresh plug-ins on this activity.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.quabezo.ddz.DDZAndroid;
import com.quabezo.ddz.GameLauncher;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	/**
	 * configure is expected to unlock ACHIEVEMENT_0; scores go to LEADERBOARD, which
	 * showLeaderboards opens.
	 */
	private static final String ACHIEVEMENT_0 = "CgkIk77T_L4HEAIQAQ";
	private static final String LEADERBOARD = "CgkIk77T_L4HEAIQBg";

	private ActivityController<DDZAndroid> controller;
	private DDZAndroid activity;

	@Before
	public void launch() {
		controller = GameLauncher.launch();
		activity = controller.get();
		PluginGoogle.instance = null;
		PluginAnalytics.instance = null;
		PluginAppFly.instance = null;
		PluginAdword.instance = null;
		Games.Achievements.unlocked.clear();
		Games.Leaderboards.submitted.clear();
	}

	/**
	 * Mirrors the EventBuilder map: the name is both category and action, and label and value are
	 * added only when given.
	 */
	private static Map<String, String> hit(String name, String label, String value) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("category", name);
		hit.put("action", name);
		if (label != null) hit.put("label", label);
		if (value != null) hit.put("value", value);
		return hit;
	}

	@Test
	public void googleConnectsUnlocksAndShowsLeaderboards() throws Exception {
		PluginGoogle google = PluginGoogle.getInstance(activity);
		// Emptied so that the loop below can wait for configure's asynchronous id fetch to fill
		// it.
		PluginGoogle.mGAID = "";
		google.configure();
		assertEquals(Arrays.asList(ACHIEVEMENT_0), Games.Achievements.unlocked);
		// Up to 200 rounds of a 10 ms sleep plus a main-looper idle, about 2 s in all.
		for (int i = 0; i < 200 && PluginGoogle.mGAID.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// 36 is the length of a UUID string, the form the advertising id takes.
		assertEquals(36, PluginGoogle.mGAID.length());

		google.unlockAchievements(4);
		google.submitScore(1200);
		// unlockAchievements(4) adds its unlock at index 1, after configure's ACHIEVEMENT_0.
		assertEquals("CgkIk77T_L4HEAIQBQ", Games.Achievements.unlocked.get(1));
		assertEquals(Arrays.asList(LEADERBOARD + "=1200"), Games.Leaderboards.submitted);

		google.showLeaderboards();
		ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(778899, shown.requestCode);
		assertEquals(LEADERBOARD, shown.intent.getStringExtra("leaderboardId"));
	}

	@Test
	public void googleDropsCallsWhileDisconnectedAndReconnectsAfterSignIn() {
		PluginGoogle google = PluginGoogle.getInstance(activity);
		google.configure();
		// After pause the plug-in is disconnected, so the score and unlock are dropped, not
		// queued: only 7 is submitted after reconnecting.
		controller.pause();
		Games.Achievements.unlocked.clear();
		google.submitScore(5);
		google.unlockAchievements(1);
		assertEquals(Collections.emptyList(), Games.Leaderboards.submitted);
		assertEquals(Collections.emptyList(), Games.Achievements.unlocked);

		// 9001 matches the request code the sign-in resolution uses in the next test.
		assertEquals(false, PluginWrapper.onActivityResult(9001, Activity.RESULT_OK, null));
		assertEquals(true, PluginWrapper.onActivityResult(1, Activity.RESULT_OK, null));
		controller.pause();
		// RESULT_OK for 9001 delivered to the activity reconnects the plug-in, even after a second
		// pause.
		shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_OK, null);
		google.submitScore(7);
		assertEquals(Arrays.asList(LEADERBOARD + "=7"), Games.Leaderboards.submitted);
	}

	@Test
	public void googleResolvesAConnectionFailureOnce() {
		PluginGoogle google = PluginGoogle.getInstance(activity);
		PendingIntent signIn = PendingIntent.getActivity(activity, 0, new Intent("sign-in"), 0);
		// Error 4 comes with a resolution, so the plug-in starts it for result under request code
		// 9001.
		google.onConnectionFailed(new ConnectionResult(4, signIn));
		ShadowActivity.IntentSenderRequest started = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(9001, started.requestCode);
		// While that resolution is pending, a second failure starts nothing, so the last request
		// is the same object.
		google.onConnectionFailed(new ConnectionResult(4, signIn));
		assertSame(started, shadowOf(activity).getLastIntentSenderRequest());

		// A fresh plug-in given an error with no resolution shows an error dialog instead.
		new PluginGoogle(activity).onConnectionFailed(new ConnectionResult(2, null));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void analyticsSendsNameLabelAndValueTimesHundred() throws Exception {
		PluginAnalytics analytics = PluginAnalytics.getInstance(activity);
		assertEquals("UA-PLACEHOLDER-1", PluginAnalytics.mTracker.trackingId);
		// Float 1.5 is sent as value 150, which is 1.5 × 100, with Label "win" as the label.
		analytics.logEvent("game_won", new JSONObject(
				"{\"an\":{\"Label\":{\"t\":\"string\",\"v\":\"win\"},\"Value\":{\"t\":\"float\",\"v\":1.5}}}"));
		assertEquals(hit("game_won", "win", "150"), PluginAnalytics.mTracker.hits.get(0));
	}

	@Test
	public void analyticsLeavesOutEmptyLabelZeroValueAndUnknownTypes() throws Exception {
		PluginAnalytics analytics = PluginAnalytics.getInstance(activity);
		// Only a string Label and a numeric Value count: int 2 gives 200, a date Label is left
		// out, and with no parameters the name is sent alone.
		analytics.logEvent("a", new JSONObject("{\"an\":{\"Label\":{\"t\":\"string\",\"v\":\"x\"}}}"));
		analytics.logEvent("b", new JSONObject("{\"an\":{\"Value\":{\"t\":\"int\",\"v\":2}}}"));
		analytics.logEvent("c", new JSONObject("{\"an\":{\"Label\":{\"t\":\"date\",\"v\":\"x\"}}}"));
		analytics.logEvent("d");
		assertEquals(Arrays.asList(hit("a", "x", null), hit("b", null, "200"), hit("c", null, null), hit("d", null, null)),
				PluginAnalytics.mTracker.hits);
	}

	@Test
	public void appsFlyerStartsTrackingInUsdAndTracksTypedValues() throws Exception {
		AppsFlyerLib lib = AppsFlyerLib.getInstance();
		// The permission is granted and a device id and an Android id are set, so the plug-in can
		// read both.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

		PluginAppFly appFly = PluginAppFly.getInstance(activity);
		assertEquals("APPSFLYER-DEVKEY-PLACEHOLDER", PluginAppFly.devkey);
		// Idles the main looper so any start-up work posted to it runs before the fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("USD", lib.currencyCode);
		assertEquals(PluginAppFly.devkey, lib.devKey);
		assertSame(RuntimeEnvironment.getApplication(), lib.application);
		assertEquals("356938035643809", lib.imei);
		assertEquals("9774d56d682e549c", lib.androidId);

		appFly.logEvent("buy", new JSONObject("{\"af\":{\"n\":{\"t\":\"int\",\"v\":3},\"vip\":{\"t\":\"bool\",\"v\":true},"
				+ "\"price\":{\"t\":\"double\",\"v\":0.99},\"rate\":{\"t\":\"float\",\"v\":0.5},\"item\":{\"t\":\"string\",\"v\":\"gold\"}}}"));
		// Each typed value keeps its Java type, e.g. float 0.5 must arrive as Float 0.5f; map
		// equality fails if it comes as a Double.
		Map<String, Object> expected = new HashMap<String, Object>();
		expected.put("n", 3);
		expected.put("vip", true);
		expected.put("price", 0.99);
		expected.put("rate", 0.5f);
		expected.put("item", "gold");
		assertEquals(expected, lib.events.get("buy"));
	}

	@Test
	public void appsFlyerLeavesDeviceIdsOutWithoutPhoneStatePermission() {
		AppsFlyerLib lib = AppsFlyerLib.getInstance();
		// The library is a static singleton, so ids left by an earlier test are cleared first.
		lib.imei = null;
		lib.androidId = null;
		// Without READ_PHONE_STATE neither id is passed, yet tracking still starts with the dev
		// key.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		PluginAppFly.getInstance(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(lib.imei);
		assertNull(lib.androidId);
		assertEquals(PluginAppFly.devkey, lib.devKey);
	}

	@Test
	public void adwordsReportsConversionsAndUsageWhileResumed() throws Exception {
		PluginAdword adword = PluginAdword.getInstance(activity);
		assertEquals("ADWORDS-ID-PLACEHOLDER", adword.mAcid);
		// The reports list is static, so it is emptied before this test's events.
		AdWordsConversionReporter.reports.clear();
		// AwNum and AwBool give the value and the repeatable flag; empty aw data falls back to
		// "0.00" and false.
		adword.logEvent("pay", new JSONObject("{\"aw\":{\"AwNum\":{\"t\":\"string\",\"v\":\"6.00\"},\"AwBool\":{\"t\":\"bool\",\"v\":true}}}"));
		adword.logEvent("open", new JSONObject("{\"aw\":{}}"));
		assertEquals(Arrays.asList("ADWORDS-ID-PLACEHOLDER pay 6.00 true", "ADWORDS-ID-PLACEHOLDER open 0.00 false"),
				AdWordsConversionReporter.reports);

		// Usage reporting is switched off on pause and on again with mAcid on resume.
		controller.pause();
		assertNull(AdWordsAutomatedUsageReporter.enabledConversionId);
		controller.resume();
		assertEquals(adword.mAcid, AdWordsAutomatedUsageReporter.enabledConversionId);
	}
}
