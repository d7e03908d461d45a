package com.miderex.badrnews;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.miderex.badrnews.activities.MainActivity;

import org.junit.Test;

/**
 * The README's start command: Robolectric hosts the app, started from its launcher against the
 * news API replacement with the sample data, and this prints what the main screen shows.
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() {
		System.out.println("News API replacement at " + server.baseUrl());
		MainActivity main = startFromLauncher();
		System.out.println("The launcher opened " + main.getLocalClassName());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pager_tab_strip)).getChildAt(0);
		System.out.println("Tabs: " + rows(tabs));
		int open = ((ViewPager) main.findViewById(R.id.pager_content_frame)).getCurrentItem();
		RecyclerView list = tabList(main, open);
		idleFor(1000);
		System.out.println("Open tab: " + rows(tabs).get(open) + ", " + list.getAdapter().getItemCount()
				+ " news, on screen:");
		for (String row : rows(list))
			System.out.println("  " + row);
		System.out.println("Drawer: " + rows((ViewGroup) main.findViewById(R.id.exp_list_left_drawer)));
	}
}
