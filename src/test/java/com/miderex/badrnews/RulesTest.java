/*
 * Builds MainActivity directly from hand-made category and news replies passed as intent extras,
 * bypassing the launcher and server. It checks how those replies are parsed. A reply whose check
 * is not ok adds no news. Parsing stops at a malformed entry. Optional fields are read, and news
 * are grouped into the all, breaking and per-category lists. Server times are converted to GMT. It
 * also checks YouTube id extraction and how drawer groups map to tabs.
 */
package com.miderex.badrnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.miderex.badrnews.activities.MainActivity;
import com.miderex.badrnews.pojo.NewsItemPojo;
import com.miderex.badrnews.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;

/** The rules that the screens rest on: reading the server's replies, ids and positions. */
public class RulesTest extends AppTestCase {

	/**
	 * The middle category's id "x" is not a number, so only A is kept before parsing stops. That
	 * leaves three drawer groups once breaking news and Video are added.
	 */
	private static final String CATEGORIES = "{\"check\":\"ok\",\"list\":["
			+ "{\"category_id\":\"2\",\"category_title\":\"A\",\"SubCategory\":[]},"
			+ "{\"category_id\":\"x\",\"category_title\":\"B\",\"SubCategory\":[]},"
			+ "{\"category_id\":\"4\",\"category_title\":\"C\",\"SubCategory\":[]}]}";

	/**
	 * Every field the parser reads is set. The date is fixed, so only the time changes the
	 * reference instant.
	 */
	private static JSONObject news(String id, String catId, String time) throws Exception {
		return new JSONObject().put("news_id", id).put("cat_id", catId).put("title", "News " + id)
				.put("description", "").put("small_image", "").put("large_image", "")
				.put("date", "2026-12-16").put("time", time).put("views_count", "0");
	}

	/**
	 * Wraps the entries in the server's reply shape: a check word and a list.
	 */
	private static String reply(String check, JSONObject... news) throws Exception {
		return new JSONObject().put("check", check).put("list", new JSONArray(Arrays.asList(news))).toString();
	}

	/** MainActivity as created from the given replies, before any tab is shown. */
	private static MainActivity create(String categories, String news) {
		Intent intent = new Intent(app(), MainActivity.class)
				.putExtra(Constants.TAG_REPONSE_GET_CATEGORY, categories)
				.putExtra(Constants.TAG_REPONSE_GET_NEWS, news);
		// Only create is run, so the drawer and category lists exist but no tab fragment has been
		// shown.
		return Robolectric.buildActivity(MainActivity.class, intent).create().get();
	}

	@Test
	public void repliesNotOkOrMalformedKeepWhatCameBefore() throws Exception {
		JSONObject good = news("1", "2", "10:00:00");
		MainActivity main = create(CATEGORIES, reply("fail", good));
		// Breaking news, then A (the entry after it is malformed), then Video.
		ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.exp_list_left_drawer);
		assertEquals(3, drawer.getExpandableListAdapter().getGroupCount());
		// A reply whose check is not ok leaves the all-news list empty rather than null.
		assertTrue(main.getRespectiveCategoryList(-1).isEmpty());

		JSONObject untitled = news("2", "2", "10:00:00");
		untitled.remove("title");
		// The entry without a title ends the list, so the valid third entry is dropped along with
		// it.
		main = create(CATEGORIES, reply("ok", good, untitled, news("3", "2", "10:00:00")));
		assertEquals(Arrays.asList("News 1"), titles(main.getRespectiveCategoryList(-1)));
		// A refresh reply that is not ok returns an empty list and leaves category 2's earlier
		// list in place.
		assertTrue(main.parseJsonResponseGetNews(reply("fail", news("4", "2", "10:00:00")), 2).isEmpty());
		assertEquals(Arrays.asList("News 1"), titles(main.getRespectiveCategoryList(2)));
	}

	@Test
	public void newsEntriesTakeOptionalFieldsAndServerTime() throws Exception {
		JSONObject breaking = news("1", "2", "01:30:15").put("is_breaking", "1").put("url", "https://news.example/1");
		JSONObject notBreaking = news("2", "2", "10:00:00").put("is_breaking", "0");
		MainActivity main = create(CATEGORIES, reply("ok", breaking, notBreaking, news("3", "4", "10:00:00")));

		assertEquals(Arrays.asList("News 1", "News 2", "News 3"), titles(main.getRespectiveCategoryList(-1)));
		// Only is_breaking "1" puts a news in the breaking list, and "0" does not; the category
		// still decides the other lists.
		assertEquals(Arrays.asList("News 1"), titles(main.getRespectiveCategoryList(MainActivity.BREAKING_NEWS)));
		assertEquals(Arrays.asList("News 3"), titles(main.getRespectiveCategoryList(4)));
		// A category id that has no news gives null, unlike the all-news list of a failed reply,
		// which is empty.
		assertNull(main.getRespectiveCategoryList(99));
		// The server's clock is 3 hours ahead of GMT: 01:30:15 is 22:30:15 GMT the day before.
		NewsItemPojo item = main.getRespectiveCategoryList(-1).get(0);
		assertEquals(Instant.parse("2026-12-15T22:30:15Z").toEpochMilli(), item.getReferenceTime());
		// The displayed date and time stay as the server sent them; only the reference time is
		// shifted.
		assertEquals("2026-12-16 01:30:15", item.getDate() + " " + item.getTime());

		List<NewsItemPojo> refreshed = main.parseJsonResponseGetNews(reply("ok", notBreaking), MainActivity.BREAKING_NEWS);
		// The returned list is stored as the category's list itself, not as a copy.
		assertSame(refreshed, main.getRespectiveCategoryList(MainActivity.BREAKING_NEWS));
	}

	@Test
	public void youtubeIdsComeFromHttpAddressesOnly() {
		assertEquals("Spr7sGoal01", MainActivity.getYoutubeVideoId("https://www.youtube.com/watch?v=Spr7sGoal01"));
		assertEquals("Spr7sGoal01", MainActivity.getYoutubeVideoId("http://youtu.be/Spr7sGoal01"));
		assertEquals("Spr7sGoal01", MainActivity.getYoutubeVideoId("https://www.youtube.com/embed/Spr7sGoal01?rel=0"));
		// An id of only five characters after v= gives the empty string.
		assertEquals("", MainActivity.getYoutubeVideoId("https://www.youtube.com/watch?v=short"));
		// Without an http or https scheme the address gives the empty string, even with a valid
		// id.
		assertEquals("", MainActivity.getYoutubeVideoId("www.youtube.com/watch?v=Spr7sGoal01"));
		assertEquals("", MainActivity.getYoutubeVideoId(null));
	}

	@Test
	public void drawerGroupsMapToTabsInReverse() {
		// Groups count forward while tabs count backward, so group 0 maps to tab 7 and group 1 to
		// tab 6. Group 8, one past the last tab, also maps to 0.
		int[] tabs = { 7, 6, 5, 4, 3, 2, 1, 0, 0 };
		for (int group = 0; group < tabs.length; group++)
			assertEquals("group " + group, tabs[group], MainActivity.positionForTab(group));
	}
}
