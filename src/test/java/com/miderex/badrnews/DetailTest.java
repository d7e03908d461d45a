/*
 * Starts the app through the launcher against the stub server, opens tab 5 and taps its second
 * row. It checks that the started intent targets DetailActivity, then builds DetailActivity from
 * that intent. Each text view is compared with the served news entry whose title matches the
 * tapped row. The header must equal entry 5 of the reversed category array.
 */
package com.miderex.badrnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.miderex.badrnews.activities.DetailActivity;
import com.miderex.badrnews.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailTest extends AppTestCase {

	@Test
	public void tappingANewsRowOpensItsDetail() throws Exception {
		MainActivity main = startFromLauncher();
		RecyclerView list = tabList(main, 5);
		list.getChildAt(1).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());

		View screen = Robolectric.buildActivity(DetailActivity.class, intent).setup().get().getWindow().getDecorView();
		JSONArray news = server.data.getJSONArray("news");
		JSONObject item = null;
		// If no served title matches, item stays null and the first assert that reads it throws
		// NullPointerException.
		for (int i = 0; i < news.length(); i++)
			if (news.getJSONObject(i).getString("title").equals(titles(list).get(1)))
				item = news.getJSONObject(i);
		assertEquals(main.getResources().getStringArray(R.array.news_category_array_reverse)[5],
				text(screen, R.id.tvHeaderTitle));
		assertEquals(item.getString("title"), text(screen, R.id.tvTitle));
		assertEquals(item.getString("date"), text(screen, R.id.tvDate));
		assertEquals(item.getString("time"), text(screen, R.id.tvTime));
		assertEquals(item.getString("description"), text(screen, R.id.tvDescription));
		// The launcher icon shown while loading or on failure also counts as a drawable. This only
		// shows that the image view was given something.
		assertNotNull(((ImageView) screen.findViewById(R.id.ivNewsImage)).getDrawable());
	}
}
