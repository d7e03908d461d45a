/*
 * Shows the sub-category title in the header and lists that sub-category's news in a vertical
 * RecyclerView through NewsRecyclerViewAdapter. The list arrives as a serialized ArrayList extra.
 * The adapter also receives the same title.
 */
package com.miderex.badrnews.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.miderex.badrnews.R;
import com.miderex.badrnews.adapters.NewsRecyclerViewAdapter;
import com.miderex.badrnews.pojo.NewsItemPojo;
import com.miderex.badrnews.utils.Constants;

import java.util.ArrayList;

/**
 * Lists the news of one sub-category, handed in by the drawer.
 */
public class SubCategoryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_category);
		String title = getIntent().getStringExtra(Constants.TAG_SUB_CATEGORY_TITLE);
		((TextView) findViewById(R.id.tvHeaderTitle)).setText(title);

		// Unchecked because the extra is only known to be Serializable. A wrong element type would
		// surface later, when the adapter reads the items.
		@SuppressWarnings("unchecked")
		ArrayList<NewsItemPojo> newsList = (ArrayList<NewsItemPojo>) getIntent()
				.getSerializableExtra(Constants.TAG_SubCATEGORY_NEWS_LIST);
		// A sub-category without news comes as null.
		if (newsList == null)
			newsList = new ArrayList<NewsItemPojo>();

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_main_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new NewsRecyclerViewAdapter(this, newsList, title));
	}
}
