/*
 * Exercises refreshing and loading in every tab. For each tab, a new matching news is appended to
 * the server data, the tab is pulled, and its list must then equal every matching server entry.
 * Offline pulls must show the toast and stop the spinner. Replies that arrive after their tab was
 * left must not stop the app. The breaking tab must load on first show, and the Iraq tab must
 * either use MainActivity's Iraq news or fetch its own. FragmentAlRaisa, added to MainActivity,
 * must list all news, and its refresh must leave the tabs' lists unchanged.
 */
package com.miderex.badrnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miderex.badrnews.activities.MainActivity;
import com.miderex.badrnews.fragments.FragmentAlRaisa;

import java.util.List;
import java.util.function.Predicate;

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
			// Tab 6 is the Iraq tab, whose id is taken as "2" directly rather than looked up by
			// title.
			String catId = tab == 6 ? "2" : String.valueOf(main.getRespectiveCategoryId(tabTitles[tab]));
			// Breaking news (tab 7) are those marked so, whatever their category.
			Predicate<JSONObject> inTab = tab == 7 ? item -> item.optString("is_breaking").equals("1")
					: tab == 6 ? TabRefreshTest::isIraq : item -> item.optString("cat_id").equals(catId);
			String title = "New in tab " + tab;
			// The added entry copies the first news with a distinct id, "9003" for tab 3. For tab
			// 7 it gets cat_id "3" and is_breaking "1", so it shows there by the flag alone. Every
			// other tab's entry has is_breaking "0", so it stays out of the breaking tab.
			news.put(new JSONObject(news.getJSONObject(0).toString()).put("news_id", "900" + tab)
					.put("cat_id", tab == 7 ? "3" : catId).put("title", title).put("is_breaking", tab == 7 ? "1" : "0"));
			try {
				SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
				pull(swipe);
				RecyclerView refreshed = (RecyclerView) swipe.findViewById(R.id.activity_main_recyclerview);
				// Waiting for the new title shows the reply has arrived; the whole list is
				// compared only after that.
				idleUntil(title + " after the pull", () -> titles(refreshed).contains(title));
				assertEquals(dataTitles(inTab), titles(refreshed));
				assertFalse(swipe.isRefreshing());
			} finally {
				// The entry is removed even when an assertion fails, so each tab's expected list
				// holds only its own added entry.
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
			// Resetting the toasts ensures the check sees this tab's toast, not one left from an
			// earlier tab.
			ShadowToast.reset();
			pull(swipe);
			idleFor(20);
			assertEquals("tab " + tab, string(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
			assertFalse(swipe.isRefreshing());
			// Going back online lets the next tab be shown and loaded normally.
			setOnline(true);
		}
	}

	@Test
	public void leavingATabBeforeItsReplyArrivesKeepsTheAppRunning() {
		MainActivity main = startFromLauncher();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager_content_frame);
		for (int tab = 0; tab < 8; tab++) {
			SwipeRefreshLayout swipe = (SwipeRefreshLayout) tabList(main, tab).getParent();
			// Held here, as the client holds the reply handler only weakly.
			Fragment left = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
			pull(swipe);
			// The jump lands far from the pulled tab, on 7 for tabs 0 to 3 and on 0 for the rest,
			// so the left fragment is removed, as the next assertion checks.
			pager.setCurrentItem(tab < 4 ? 7 : 0, false);
			assertFalse(left.isAdded());
			idleUntil("the reply to tab " + tab, () -> !swipe.isRefreshing());
			// The extra idle lets any callback that follows the reply run before the next tab is
			// pulled.
			idleFor(20);
		}
	}

	@Test
	public void breakingTabLoadsTheBreakingNewsOnFirstShow() throws Exception {
		MainActivity main = startFromLauncher();
		RecyclerView list = tabList(main, 7);
		idleFor(200);

		assertEquals(dataTitles(news -> news.optString("is_breaking").equals("1")), titles(list));
		// The progress bar sits two parents above the list.
		View progress = ((View) list.getParent().getParent()).findViewById(R.id.progressBar);
		assertEquals(View.INVISIBLE, progress.getVisibility());
	}

	@Test
	public void iraqTabListsTheIraqNewsThatMainActivityLoads() throws Exception {
		MainActivity main = startFromLauncher();
		// The wait ensures MainActivity already holds Iraq news when tab 6 is first shown.
		idleUntil("the Iraq news", () -> main.getIraqNews().size() > 0);
		RecyclerView list = tabList(main, 6);
		idleFor(200);

		assertEquals(dataTitles(TabRefreshTest::isIraq), titles(main.getIraqNews()));
		assertEquals(dataTitles(TabRefreshTest::isIraq), titles(list));
	}

	@Test
	public void iraqTabFetchesWhenMainActivityHasNoIraqNews() throws Exception {
		Intent intent = launcherIntent();
		setOnline(false);
		// create runs offline, which leaves MainActivity without Iraq news. Going online before
		// start lets the tab fetch them itself.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
		setOnline(true);
		MainActivity main = controller.start().resume().visible().get();
		RecyclerView list = tabList(main, 6);
		idleFor(200);

		assertEquals(dataTitles(TabRefreshTest::isIraq), titles(list));
	}

	@Test
	public void iraqTabOfflineWithoutNewsHidesItsProgressAndSaysSo() {
		Intent intent = launcherIntent();
		setOnline(false);
		// The whole test stays offline, so neither MainActivity nor the tab can get Iraq news.
		MainActivity main = startMain(intent);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager_content_frame);
		pager.setCurrentItem(6);
		Fragment iraq = (Fragment) pager.getAdapter().instantiateItem(pager, 6);
		idleFor(20);

		assertEquals(View.INVISIBLE, iraq.getView().findViewById(R.id.progressBar).getVisibility());
		assertEquals(string(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
	}

	/** The Iraq category's news and its sub-categories' (ids 2 and 21 to 25 in the sample data). */
	private static boolean isIraq(JSONObject news) {
		// Matching by prefix relies on the sample data having no other cat_id that begins with 2.
		return news.optString("cat_id").startsWith("2");
	}

	@Test
	public void allNewsFragmentWorksInMainActivity() throws Exception {
		MainActivity main = startFromLauncher();
		FragmentAlRaisa fragment = new FragmentAlRaisa();
		// The fragment is added straight to the drawer layout, outside the pager and its tabs.
		main.getSupportFragmentManager().beginTransaction().add(R.id.drawer_layout, fragment).commitNow();
		RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.activity_main_recyclerview);
		assertEquals(dataTitles(news -> true), titles(list));
		// The sports category is the third name in the category array, and its id is looked up by
		// that name.
		int sports = main.getRespectiveCategoryId(main.getResources().getStringArray(R.array.news_category_array)[2]);
		List<String> sportsNews = titles(main.getRespectiveCategoryList(sports));
		List<String> breakingNews = titles(main.getRespectiveCategoryList(MainActivity.BREAKING_NEWS));

		pull((SwipeRefreshLayout) list.getParent());
		// The wait ends when the refreshed list holds exactly 10 entries.
		idleUntil("the first 10 news", () -> titles((RecyclerView) fragment.getView()
				.findViewById(R.id.activity_main_recyclerview)).size() == 10);
		// The tabs' lists, grouped from the unchanged first reply, keep each news once.
		assertEquals(sportsNews, titles(main.getRespectiveCategoryList(sports)));
		assertEquals(breakingNews, titles(main.getRespectiveCategoryList(MainActivity.BREAKING_NEWS)));
	}
}
