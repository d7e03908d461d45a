/*
 * Starts the app from the launcher and checks what the main screen shows. The tab strip lists the
 * reversed category titles, and the drawer lists the category groups followed by a video group.
 * The third tab's list holds exactly the sample news of that tab's category, and showing it stores
 * its index in the preferences. A second test checks that selecting an options item only shows the
 * not-available toast.
 */
package com.miderex.badrnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miderex.badrnews.activities.MainActivity;
import com.miderex.badrnews.utils.CommonMethod;
import com.miderex.badrnews.utils.Constants;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends AppTestCase {

	@Test
	public void mainScreenShowsTabsDrawerAndEachCategorysNews() throws Exception {
		MainActivity main = startFromLauncher();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager_content_frame);
		// Pages are counted along the reversed title array, so the screen opens on the seventh
		// title rather than the first.
		assertEquals(6, pager.getCurrentItem());

		// The strip's first child holds one view per tab title, and those views are what rows
		// reads.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pager_tab_strip)).getChildAt(0);
		String[] tabTitles = main.getResources().getStringArray(R.array.news_category_array_reverse);
		assertEquals(Arrays.asList(tabTitles), rows(tabs));
		List<String> groups = new ArrayList<String>(
				Arrays.asList(main.getResources().getStringArray(R.array.news_category_array)));
		// The drawer has one group more than the category array, with the video group appended
		// last.
		groups.add(string(R.string.video));
		assertEquals(groups, rows((ViewGroup) main.findViewById(R.id.exp_list_left_drawer)));

		RecyclerView list = tabList(main, 2);
		// The id is looked up by the tab's title and compared as a string, because the sample news
		// keep cat_id as a string.
		String catId = String.valueOf(main.getRespectiveCategoryId(tabTitles[2]));
		assertEquals(dataTitles(news -> news.optString("cat_id").equals(catId)), titles(list));
		// The first row has the larger layout, without the date of the normal rows.
		assertNull(list.getChildAt(0).findViewById(R.id.tvDate));
		assertNotNull(list.getChildAt(1).findViewById(R.id.tvDate));
		assertEquals(titles(list).get(1), text(list.getChildAt(1), R.id.tvTitle));
		assertFalse(text(list.getChildAt(1), R.id.timestamp).isEmpty());
		assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.ivNewsImage)).getDrawable());
		// After tab 2's list has been shown, the specific-fragment preference holds 2.
		assertEquals(2, CommonMethod.getPreferncesInt(main, Constants.KEY_PREF_SPECIFIC_FRAGMENT));
	}

	@Test
	public void optionsItemSaysNotAvailable() {
		MainActivity main = startFromLauncher();
		// A bare RoboMenuItem carries no particular item id, and even that item is expected to
		// give the not-available toast.
		main.onOptionsItemSelected(new RoboMenuItem());
		assertEquals(string(R.string.app_not_available), ShadowToast.getTextOfLatestToast());
	}
}
