/*
 * Checks the launcher path. Online, the launcher's intent targets MainActivity and carries the
 * category and news replies, each with as many entries as the server data. Offline, SplashActivity
 * shows the no-internet toast, starts nothing and stays open.
 */
package com.miderex.badrnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.miderex.badrnews.activities.MainActivity;
import com.miderex.badrnews.activities.SplashActivity;
import com.miderex.badrnews.utils.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestCase {

	@Test
	public void launcherOpensMainActivityWithBothReplies() throws Exception {
		Intent intent = launcherIntent();

		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		JSONObject categories = new JSONObject(intent.getStringExtra(Constants.TAG_REPONSE_GET_CATEGORY));
		// Only the entry counts are compared, not the entries' contents.
		assertEquals(server.data.getJSONArray("categories").length(), categories.getJSONArray("list").length());
		JSONObject news = new JSONObject(intent.getStringExtra(Constants.TAG_REPONSE_GET_NEWS));
		assertEquals(server.data.getJSONArray("news").length(), news.getJSONArray("list").length());
	}

	@Test
	public void offlineLauncherToastsAndStays() {
		setOnline(false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling lets the splash screen's pending work run before the test checks that it started
		// nothing.
		idleFor(500);

		assertEquals(string(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}
}
