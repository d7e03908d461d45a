package com.miderex.badrnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miderex.badrnews.activities.MainActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Pull-to-refresh in every tab: the category tabs, the Iraq tab and the breaking news tab. */
public class TabRefreshTest extends AppTestCase {

	@Test
	public void pullInEachTabShowsTheServersNewList() throws Exception {
		MainActivity main = startFromLauncher();
		String[] tabTitles = main.getResources().getStringArray(R.array.news_category_array_reverse);
		JSONArray news = server.data.getJSONArray("news");
		for (int tab = 0; tab < tabTitles.length; tab++) {
			RecyclerView list = tabList(main, tab);
			// Breaking news (tab 7) are those marked so, whatever their category.
			String catId = tab == 7 ? "3" : String.valueOf(main.getRespectiveCategoryId(tabTitles[tab]));
			String title = "New in tab " + tab;
			news.put(new JSONObject(news.getJSONObject(0).toString()).put("news_id", "900" + tab)
					.put("cat_id", catId).put("title", title).put("is_breaking", tab == 7 ? "1" : "0"));
			try {
				SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
				pull(swipe);
				idleUntil(title + " after the pull", () -> titles(
						(RecyclerView) swipe.findViewById(R.id.activity_main_recyclerview)).contains(title));
				assertFalse(swipe.isRefreshing());
			} finally {
				news.remove(news.length() - 1);
			}
		}
	}

	@Test
	public void offlinePullToastsAndStopsTheSpinner() {
		MainActivity main = startFromLauncher();
		for (int tab = 0; tab < 8; tab++) {
			SwipeRefreshLayout swipe = (SwipeRefreshLayout) tabList(main, tab).getParent();
			setOnline(false);
			ShadowToast.reset();
			pull(swipe);
			idleFor(20);
			assertEquals("tab " + tab, string(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
			assertFalse(swipe.isRefreshing());
			setOnline(true);
		}
	}

	@Test
	public void breakingTabLoadsTheBreakingNewsOnFirstShow() throws Exception {
		MainActivity main = startFromLauncher();
		RecyclerView list = tabList(main, 7);
		idleFor(200);

		assertEquals(dataTitles(news -> news.optString("is_breaking").equals("1")), titles(list));
		View progress = ((View) list.getParent().getParent()).findViewById(R.id.progressBar);
		assertEquals(View.INVISIBLE, progress.getVisibility());
	}

	@Test
	public void iraqTabListsTheIraqNewsThatMainActivityLoads() throws Exception {
		MainActivity main = startFromLauncher();
		idleUntil("the Iraq news", () -> main.getIraqNews().size() > 0);
		Set<String> iraq = new HashSet<String>(iraqTitles());

		assertEquals(iraq, new HashSet<String>(titles(main.getIraqNews())));
		assertEquals(iraq, new HashSet<String>(titles(tabList(main, 6))));
	}

	@Test
	public void iraqTabFetchesWhenMainActivityHasNoIraqNews() throws Exception {
		Intent intent = launcherIntent();
		setOnline(false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
		setOnline(true);
		MainActivity main = controller.start().resume().visible().get();
		RecyclerView list = tabList(main, 6);
		idleFor(200);

		assertEquals(iraqTitles(), titles(list));
	}

	/** The Iraq category's news and its sub-categories' (ids 2 and 21 to 25 in the sample data). */
	private static List<String> iraqTitles() throws Exception {
		return dataTitles(news -> news.optString("cat_id").startsWith("2"));
	}
}
