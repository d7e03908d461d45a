/*
 * Covers push messaging from both ends. On start the app registers with the server, storing the
 * registration id and app version and sending the id with the type android. It skips registration
 * when already registered and registers anew when the stored id came from another app version. A
 * push message goes out as the GCM receive broadcast, and the service the receiver starts posts a
 * notification that opens the news in DetailActivity. No notification is posted when notifications
 * are off or the message has no title.
 */
package com.miderex.badrnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.miderex.badrnews.activities.DetailActivity;
import com.miderex.badrnews.activities.MainActivity;
import com.miderex.badrnews.gcm.GcmIntentService;
import com.miderex.badrnews.utils.CommonMethod;
import com.miderex.badrnews.utils.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Registration for push messages, and what a push message does. */
public class PushTest extends AppTestCase {

	/**
	 * This reads the same preference file that CommonMethod writes, so tests can check raw keys
	 * such as the registration id and "appVersion".
	 */
	private static SharedPreferences prefs() {
		return app().getSharedPreferences(CommonMethod.PREF_KEY, Context.MODE_PRIVATE);
	}

	private static boolean registered() {
		return CommonMethod.getPreferncesBoolean(app(), Constants.PREF_KEY_IS_DEVICE_REGISTERED);
	}

	@Test
	public void startRegistersTheDeviceWithTheServer() {
		startFromLauncher();
		// The flag and the stored id are checked together, so the test goes on only once both have
		// been written.
		idleUntil("the registration", () -> registered() && prefs().contains(MainActivity.PROPERTY_REG_ID));

		String regId = prefs().getString(MainActivity.PROPERTY_REG_ID, "");
		assertEquals("android", server.devices.get(regId));
		// The stored version is 1 here. The next test writes 0 to stand for an id left by another
		// version.
		assertEquals(1, prefs().getInt("appVersion", 0));
	}

	@Test
	public void registrationIsSkippedWhenRegisteredAndRedoneForAnotherVersion() {
		Intent intent = launcherIntent();
		CommonMethod.setPreferncesBoolean(app(), Constants.PREF_KEY_IS_DEVICE_REGISTERED, true);
		startMain(intent);
		// A fixed idle is used because the test waits for something not to happen, and there is no
		// condition that could end the wait.
		idleFor(300);
		assertFalse(prefs().contains(MainActivity.PROPERTY_REG_ID));

		// An id stored by another version of the app is not sent again: a new one is registered.
		CommonMethod.setPreferncesBoolean(app(), Constants.PREF_KEY_IS_DEVICE_REGISTERED, false);
		// commit writes synchronously, so MainActivity sees the old id and version as soon as it
		// starts.
		prefs().edit().putString(MainActivity.PROPERTY_REG_ID, "old-id").putInt("appVersion", 0).commit();
		startMain(intent);
		idleUntil("a new registration", () -> registered()
				&& !prefs().getString(MainActivity.PROPERTY_REG_ID, "old-id").equals("old-id"));
		assertTrue(server.devices.containsKey(prefs().getString(MainActivity.PROPERTY_REG_ID, "")));
		assertFalse(server.devices.containsKey("old-id"));
	}

	/** Delivers a push message as the system does, and runs the service that the receiver starts. */
	private static List<Notification> push(JSONObject message) {
		app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message.toString()));
		// Idling lets the broadcast reach its receiver, which starts the service.
		idleFor(20);
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run a started service by itself. handleIntent runs the service's
		// onHandleIntent on the test thread, so the notification exists when this returns.
		Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();
		// The list holds every notification posted so far in the test, not just those from this
		// push.
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void pushMessageNotifiesAndOpensItsNews() throws Exception {
		JSONObject news = server.data.getJSONArray("news").getJSONObject(3);
		List<Notification> notifications = push(news);

		assertEquals(1, notifications.size());
		assertEquals(news.getString("title"), shadowOf(notifications.get(0)).getContentText());
		// The notification's PendingIntent keeps the intent it wraps, and building DetailActivity
		// from that intent shows what a tap would open.
		Intent open = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
		View screen = Robolectric.buildActivity(DetailActivity.class, open).setup().get().getWindow().getDecorView();
		assertEquals(news.getString("title"), text(screen, R.id.tvTitle));
		assertEquals(news.getString("description"), text(screen, R.id.tvDescription));
	}

	@Test
	public void noNotificationWhenTurnedOffOrWithoutTitle() throws Exception {
		JSONObject news = server.data.getJSONArray("news").getJSONObject(3);
		CommonMethod.setPreferncesBoolean(app(), Constants.PREF_KEY_IS_NOTIFICATION_ON, false);
		assertTrue(push(news).isEmpty());
		// With notifications off, the message data is not stored either.
		assertNull(prefs().getString(Constants.PREF_KEY_NOTIFICATION_NEWS_DATA, null));

		CommonMethod.setPreferncesBoolean(app(), Constants.PREF_KEY_IS_NOTIFICATION_ON, true);
		JSONObject untitled = new JSONObject(news.toString());
		untitled.remove("title");
		assertTrue(push(untitled).isEmpty());
		// Without a title the message data is still stored, but no notification is posted.
		assertNotNull(prefs().getString(Constants.PREF_KEY_NOTIFICATION_NEWS_DATA, null));
	}
}
