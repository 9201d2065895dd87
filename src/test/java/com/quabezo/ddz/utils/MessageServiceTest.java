/*
 * Tests MessageService against DDZAndroid's lifecycle and a local PushCenter server. The service
 * starts on pause only once putJsonStrParam has supplied URL and PK, stops on resume, and turns
 * due messages into notifications that open DDZAndroid. pauseAndCheckStart runs one pause and
 * resume and checks the service intent's extras.
 */
package com.quabezo.ddz.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.quabezo.ddz.DDZAndroid;
import com.quabezo.ddz.GameLauncher;
import com.quabezo.ddz.pushcenter.PushCenter;
import com.tiange.sr.gp.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	private void pauseAndCheckStart(String pushTime) {
		ActivityController<DDZAndroid> controller = GameLauncher.launch();
		// Drops the services started during launch, so the next one read is the one pause starts.
		app.clearStartedServices();
		controller.pause();
		Intent started = app.getNextStartedService();
		assertEquals("http://127.0.0.1:8099/", started.getStringExtra("serverUrl"));
		assertEquals("p1", started.getStringExtra("pk"));
		assertFalse(started.getBooleanExtra("isLogout", true));
		assertEquals(pushTime, started.getStringExtra("pushTime"));
		controller.resume();
		Intent stopped = null;
		// Drains every stopped-service intent; the last one must be MessageService, stopped by
		// resume.
		for (Intent i = app.getNextStoppedService(); i != null; i = app.getNextStoppedService()) {
			stopped = i;
		}
		assertEquals(MessageService.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void pollsOnlyInTheBackgroundOncePutJsonStrParamHasRun() throws Exception {
		// Resets the static mURL and mPK by reflection so that values left by another test can't
		// make pause start the service.
		for (String name : new String[] {"mURL", "mPK"}) {
			Field f = MessageService.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		ActivityController<DDZAndroid> controller = GameLauncher.launch();
		app.clearStartedServices();
		controller.pause();
		assertNull(app.getNextStartedService());
		controller.resume();

		MessageService.putJsonStrParam("{\"URL\":\"http://127.0.0.1:8099/\",\"PK\":\"p1\",\"TIME\":30}");
		// TIME 30 comes out as pushTime 60000 and TIME 120 as 120000: the value is in
		// milliseconds, and 30 s is not passed through as given.
		pauseAndCheckStart("60000");
		MessageService.putJsonStrParam("{\"URL\":\"http://127.0.0.1:8099/\",\"PK\":\"p1\",\"TIME\":120}");
		pauseAndCheckStart("120000");
	}

	@Test
	public void dueMessagesFromThePushCenterBecomeNotifications() throws Exception {
		// Only message 1, with S 0, is expected as a notification; message 2, with S 3600, must
		// not show within the waits below.
		File messages = folder.newFile("messages.json");
		Files.write(messages.toPath(), "{\"1\":{\"S\":0,\"C\":\"Your daily gift is waiting\"},\"2\":{\"S\":3600,\"C\":\"Later\"}}"
				.getBytes(StandardCharsets.UTF_8));
		PushCenter center = new PushCenter(0, messages.getPath());
		try {
			MessageService.putJsonStrParam("{\"URL\":\"http://127.0.0.1:" + center.getPort() + "/\",\"PK\":\"p2\",\"TIME\":60}");
			// Robolectric only records the started-service intent, so the service is built from
			// that intent and its create and start command are run here.
			MessageService.startMsgService(RuntimeEnvironment.getApplication(), false);
			ServiceController<MessageService> service = Robolectric.buildService(MessageService.class,
					app.getNextStartedService()).create().startCommand(0, 1);

			ShadowNotificationManager notifications = shadowOf(
					RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
			// Waits up to 100 × 50 ms = 5 s, since the notification arrives asynchronously.
			for (int i = 0; i < 100 && notifications.size() == 0; i++) {
				Thread.sleep(50);
			}
			JSONObject msg = new JSONObject(center.requests.get(0));
			assertEquals("171001", msg.getString("FUNC"));
			assertEquals("p2", msg.getString("PK"));
			assertEquals(2, msg.getInt("Type"));

			// 1.5 s more must bring no second notification from the S 3600 message.
			Thread.sleep(1500);
			assertEquals(1, notifications.size());
			// Looked up by id R.string.app_name, the id the service is expected to notify under.
			Notification shown = notifications.getNotification(R.string.app_name);
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
					shown.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("Your daily gift is waiting", shown.extras.getString(Notification.EXTRA_TEXT));
			assertEquals(DDZAndroid.class.getName(),
					shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

			// Destroy must cancel the notification and end every MsgThread, each given 3 s to
			// join.
			service.destroy();
			assertEquals(0, notifications.size());
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof MessageService.MsgThread) {
					thread.join(3000);
					assertFalse(thread.isAlive());
				}
			}
		} finally {
			// Stops the server even when an assertion fails.
			center.stop();
		}
	}
}
