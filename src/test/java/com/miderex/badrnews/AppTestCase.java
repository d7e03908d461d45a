package com.miderex.badrnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miderex.badrnews.activities.MainActivity;
import com.miderex.badrnews.activities.SplashActivity;
import com.miderex.badrnews.adapters.NewsRecyclerViewAdapter;
import com.miderex.badrnews.fragments.FragmentBreakingNews;
import com.miderex.badrnews.pojo.NewsItemPojo;
import com.nostra13.universalimageloader.core.ImageLoader;

import newsapi.NewsApiServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Runs the app under Robolectric, the host, against the news API replacement in stubs/ serving the
 * sample data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static NewsApiServer server;
	private static NetworkInfo online;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = new NewsApiServer(Paths.get("stubs/server/sample-data.json"), 0);
			// Read once, where Constants.BASE_URL is set.
			System.setProperty("badrnews.base_url", server.baseUrl());
		}
		// The breaking tab keeps its list in a static field, which would outlive the test.
		ReflectionHelpers.setStaticField(FragmentBreakingNews.class, "mListBreakingNews", null);
		online = connectivity().getActiveNetworkInfo();
	}

	@After
	public void destroyImageLoader() {
		ImageLoader.getInstance().destroy();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static String string(int id) {
		return app().getString(id);
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static void setOnline(boolean isOnline) {
		shadowOf(connectivity()).setActiveNetworkInfo(isOnline ? online : null);
	}

	/** Runs the main looper, its clock and the network until the condition holds; fails after 10 s. */
	public static void idleUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Timed out waiting for " + what);
			idleFor(20);
		}
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The intent that the launcher opens MainActivity with, once it has both replies. */
	public static Intent launcherIntent() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleUntil("the launcher to open MainActivity", splash::isFinishing);
		return shadowOf(splash).getNextStartedActivity();
	}

	public static MainActivity startFromLauncher() {
		return startMain(launcherIntent());
	}

	public static MainActivity startMain(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idleFor(20);
		return main;
	}

	/** Switches to the tab and gives its news list once it has rows. */
	public static RecyclerView tabList(MainActivity main, int position) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager_content_frame);
		pager.setCurrentItem(position);
		Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
		RecyclerView[] list = new RecyclerView[1];
		idleUntil("rows in tab " + position, () -> {
			if (fragment.getView() == null)
				return false;
			list[0] = (RecyclerView) fragment.getView().findViewById(R.id.activity_main_recyclerview);
			return list[0].getChildCount() > 0;
		});
		return list[0];
	}

	/** Pulls the list down, as a user's swipe does. */
	public static void pull(SwipeRefreshLayout layout) {
		layout.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
	}

	/** The titles of all the news in a list. */
	public static List<String> titles(RecyclerView list) {
		NewsRecyclerViewAdapter adapter = (NewsRecyclerViewAdapter) list.getAdapter();
		List<NewsItemPojo> news = new ArrayList<NewsItemPojo>();
		for (int i = 0; i < adapter.getItemCount(); i++)
			news.add(adapter.getItem(i));
		return titles(news);
	}

	public static List<String> titles(List<NewsItemPojo> news) {
		List<String> titles = new ArrayList<String>();
		for (NewsItemPojo item : news)
			titles.add(item.getTitle());
		return titles;
	}

	/** The titles of the served news that match, in the server's order. */
	public static List<String> dataTitles(Predicate<JSONObject> filter) throws JSONException {
		JSONArray news = server.data.getJSONArray("news");
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < news.length(); i++)
			if (filter.test(news.getJSONObject(i)))
				titles.add(news.getJSONObject(i).getString("title"));
		return titles;
	}

	/** The texts shown in each child of a list or row, one string per child. */
	public static List<String> rows(ViewGroup list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(texts(list.getChildAt(i)).trim());
		return rows;
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + " ";
		String text = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text += texts(((ViewGroup) view).getChildAt(i));
		return text;
	}
}
