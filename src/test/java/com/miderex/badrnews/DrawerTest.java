/*
 * Drives MainActivity's drawer the way a user would. It sends touch events to ExpandableListView
 * rows, clicks the menu icon and the group indicator, and draws frames until the DrawerLayout
 * finishes sliding. Each new screen is built from the intent the previous one started. The tests
 * cover tab switching from groups, sub-category screens with and without news,
 * SubCategoryRecyclerViewAdapter picking the stored sub-category, and the video group opening
 * YoutubeActivity, which then loads the tapped video's embed address.
 */
package com.miderex.badrnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.miderex.badrnews.activities.MainActivity;
import com.miderex.badrnews.activities.SubCategoryActivity;
import com.miderex.badrnews.activities.YoutubeActivity;
import com.miderex.badrnews.adapters.SubCategoryRecyclerViewAdapter;
import com.miderex.badrnews.pojo.NewsItemPojo;
import com.miderex.badrnews.pojo.VideoItemPojo;
import com.miderex.badrnews.utils.CommonMethod;
import com.miderex.badrnews.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The drawer, and the sub-category and video screens it opens. */
public class DrawerTest extends AppTestCase {

	private static ExpandableListView drawerList(MainActivity main) {
		return (ExpandableListView) main.findViewById(R.id.exp_list_left_drawer);
	}

	/**
	 * A packed position becomes a flat position, then a child index after subtracting the first
	 * visible position, because the list holds views only for visible rows. For an off-screen row
	 * getChildAt returns null.
	 */
	private static View row(ExpandableListView list, long packedPosition) {
		int flat = list.getFlatListPosition(packedPosition);
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	/** Touches the row at its middle, as a finger does. */
	private static void tap(ExpandableListView list, long packedPosition) {
		View row = row(list, packedPosition);
		// The point lies a third of the way across and halfway down the row, in the list's own
		// coordinates, since getLeft and getTop are relative to the list.
		float x = row.getLeft() + row.getWidth() / 3f, y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The UP comes 50 ms after the DOWN at the same point, so the list sees a plain tap,
		// neither a move nor a long press.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The list delivers the item click by posting it, so the looper must run before the click
		// and whatever it starts have taken effect.
		idleFor(500);
	}

	/** Draws frames, as the screen does, until the drawer has slid open or shut. */
	private static void slide(MainActivity main, boolean open) {
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View root = main.getWindow().getDecorView();
		// Drawing the decor view is what drives the drawer's settle animation forward. Without
		// drawing frames, the drawer would never finish opening or closing under the test.
		Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		idleUntil("the drawer to slide", () -> {
			root.draw(screen);
			// Comparing with open lets the same wait serve both opening and closing.
			return drawer.isDrawerOpen(drawerList(main)) == open;
		});
	}

	@Test
	public void menuIconArrowAndGroupsWork() {
		MainActivity main = startFromLauncher();
		ExpandableListView list = drawerList(main);
		View menu = main.findViewById(R.id.ivMenuDrawer);

		// Two clicks on the menu icon must first open the drawer and then close it again.
		menu.performClick();
		slide(main, true);
		menu.performClick();
		slide(main, false);

		// Clicking the indicator expands group 1 without tapping the row itself.
		row(list, ExpandableListView.getPackedPositionForGroup(1)).findViewById(R.id.ivIndicator_group).performClick();
		idleFor(20);
		assertTrue(list.isGroupExpanded(1));
		List<String> iraq = Arrays.asList(main.getResources().getStringArray(R.array.news_subCategoryAlAraq_array));
		// Row 0 is group 0 and row 1 is group 1, so rows 2 to 6 are group 1's children. This
		// expects the array to have exactly five entries.
		assertEquals(iraq, rows(list).subList(2, 7));

		ViewPager pager = (ViewPager) main.findViewById(R.id.pager_content_frame);
		// Each tapped group must switch the pager to its tab and then close the drawer, since
		// slide waits for the drawer to shut.
		for (int group : new int[] { 0, 3, 5 }) {
			menu.performClick();
			slide(main, true);
			tap(list, ExpandableListView.getPackedPositionForGroup(group));
			assertEquals(MainActivity.positionForTab(group), pager.getCurrentItem());
			slide(main, false);
		}
	}

	private static SubCategoryActivity openSubCategory(Intent launcherIntent, int child) {
		MainActivity main = startMain(launcherIntent);
		ExpandableListView list = drawerList(main);
		// The group is expanded directly, and the short idle gives its children rows before row()
		// looks them up.
		list.expandGroup(1);
		idleFor(20);
		tap(list, ExpandableListView.getPackedPositionForChild(1, child));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SubCategoryActivity.class.getName(), intent.getComponent().getClassName());
		SubCategoryActivity screen = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
		idleFor(20);
		assertEquals(main.getResources().getStringArray(R.array.news_subCategoryAlAraq_array)[child],
				text(screen.getWindow().getDecorView(), R.id.tvHeaderTitle));
		return screen;
	}

	@Test
	public void subCategoryOpensItsNews() throws Exception {
		SubCategoryActivity screen = openSubCategory(launcherIntent(), 1);
		RecyclerView news = (RecyclerView) screen.findViewById(R.id.activity_main_recyclerview);
		// In the sample data, child 1 of group 1 shows the news whose cat_id is "22", in the
		// server's order.
		assertEquals(dataTitles(item -> item.optString("cat_id").equals("22")), titles(news));
	}

	@Test
	public void subCategoryWithoutNewsShowsAnEmptyList() throws Exception {
		Intent intent = launcherIntent();
		// Rebuilds the news reply without any cat_id "22" entries, so child 1 opens with nothing
		// to list.
		JSONObject reply = new JSONObject(intent.getStringExtra(Constants.TAG_REPONSE_GET_NEWS));
		JSONArray others = new JSONArray();
		for (int i = 0; i < reply.getJSONArray("list").length(); i++)
			if (!reply.getJSONArray("list").getJSONObject(i).getString("cat_id").equals("22"))
				others.put(reply.getJSONArray("list").getJSONObject(i));
		intent.putExtra(Constants.TAG_REPONSE_GET_NEWS, reply.put("list", others).toString());

		SubCategoryActivity screen = openSubCategory(intent, 1);
		RecyclerView news = (RecyclerView) screen.findViewById(R.id.activity_main_recyclerview);
		// SubCategoryActivity must turn the missing list into an empty adapter rather than fail.
		assertEquals(0, news.getAdapter().getItemCount());
	}

	@Test
	public void subCategoryAdapterShowsTheNewsOfTheStoredSubCategory() throws Exception {
		MainActivity main = startFromLauncher();
		HashMap<Integer, ArrayList<NewsItemPojo>> lists = new HashMap<Integer, ArrayList<NewsItemPojo>>();
		// Positions 0 to 4 hold categories 21 to 25, so the stored value 1 selects category 22.
		for (int position = 0; position < 5; position++)
			lists.put(position, main.getRespectiveCategoryList(21 + position));
		CommonMethod.setPreferncesInt(main, Constants.KEY_PREF_SPECIFIC_FRAGMENT_SUBCATEGORY, 1);
		RecyclerView news = new RecyclerView(main);
		news.setLayoutManager(new LinearLayoutManager(main));
		news.setAdapter(new SubCategoryRecyclerViewAdapter(main, lists));
		// Measuring and laying out at 1080 by 1920 makes the RecyclerView create rows without
		// being attached to a window.
		news.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
		news.layout(0, 0, 1080, 1920);

		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < news.getChildCount(); i++)
			shown.add(text(news.getChildAt(i), R.id.tvTitle));
		// Only rows that were laid out are compared, so this holds only while all cat_id "22" news
		// fit into 1920 pixels.
		assertEquals(dataTitles(item -> item.optString("cat_id").equals("22")), shown);
		assertEquals(lists.get(1).get(0).getDescription(), text(news.getChildAt(0), R.id.tvDescription));
	}

	@Test
	public void videoGroupOpensThePlayerThatPlaysTheTappedVideo() throws Exception {
		MainActivity main = startFromLauncher();
		JSONArray videos = server.data.getJSONArray("video");
		// The test keeps this list object and waits for it to reach the served count. That works
		// only while MainActivity fills the same list in place.
		List<?> loaded = ReflectionHelpers.getField(main, "mVideoNewsList");
		idleUntil("the videos", () -> loaded.size() == videos.length());

		// Group 8 is the video group, which opens YoutubeActivity with the loaded video list.
		tap(drawerList(main), ExpandableListView.getPackedPositionForGroup(8));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(YoutubeActivity.class.getName(), intent.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		ArrayList<VideoItemPojo> list = (ArrayList<VideoItemPojo>) intent.getSerializableExtra(Constants.TAG_VIDEO_NEWS_LIST);
		// Expected values for the second served video, as set on the item through its setters.
		assertEquals("Spr7sGoal01", list.get(1).getYoutubeId());
		assertEquals("http://img.youtube.com/vi/Spr7sGoal01/0.jpg", list.get(1).getYoutubeImageURL());

		YoutubeActivity player = Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
		idleFor(20);
		RecyclerView rows = (RecyclerView) player.findViewById(R.id.activity_main_recyclerview);
		assertEquals(videos.getJSONObject(1).getString("title"), text(rows.getChildAt(1), R.id.tvTitle));
		// Clicking row 1 must make the activity play video 1.
		rows.getChildAt(1).performClick();
		WebView web = (WebView) player.findViewById(R.id.webViewPlayer);
		// The shadow records the last address handed to loadUrl. Nothing is fetched from the
		// network.
		assertEquals("https://www.youtube.com/embed/Spr7sGoal01", shadowOf(web).getLastLoadedUrl());
	}
}
