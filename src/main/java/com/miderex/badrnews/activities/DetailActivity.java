/*
 * Fills the detail layout with one news item's title, large image, date, time and description.
 * onCreate first sets the header from the intent's title extra, then looks for a serialized
 * NewsItemPojo. When the intent carries none, it falls back to the JSON text stored in the shared
 * preferences under the notification key. Both paths end in showNews, which sets the typefaces
 * from Fonts and hands the image URL to the app-wide image loader with the shared display options.
 */
package com.miderex.badrnews.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.badrnews.BadrNews;
import com.miderex.badrnews.R;
import com.miderex.badrnews.pojo.NewsItemPojo;
import com.miderex.badrnews.utils.CommonMethod;
import com.miderex.badrnews.utils.Constants;
import com.miderex.badrnews.utils.Fonts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one news item: the one in the intent, or, when opened from a push notification, the one
 * in the stored push message.
 */
public class DetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		((TextView) findViewById(R.id.tvHeaderTitle)).setText(getIntent()
				.getStringExtra(Constants.TAG_INTENT_DETAIL_HEADER_TITLE));

		// A missing extra yields null here, and that null is what selects the notification path
		// below.
		NewsItemPojo newsItemPojo = (NewsItemPojo) getIntent()
				.getSerializableExtra(Constants.TAG_INTENT_DETAIL_OBJECT_POJO);
		if (newsItemPojo != null) {
			showNews(newsItemPojo.getTitle(), newsItemPojo.getImage_large_path(),
					newsItemPojo.getDate(), newsItemPojo.getTime(),
					newsItemPojo.getDescription());
		} else {
			showNotificationNews();
		}
	}

	private void showNotificationNews() {
		// Reads the same preferences file that CommonMethod uses. With no stored message the
		// method returns and the views keep whatever the layout gives them.
		String message = getSharedPreferences(CommonMethod.PREF_KEY,
				Context.MODE_PRIVATE).getString(
				Constants.PREF_KEY_NOTIFICATION_NEWS_DATA, null);
		if (message == null)
			return;
		try {
			// All five getString calls run before showNews is entered. A single missing key
			// therefore throws JSONException and leaves every view unfilled, never half filled.
			JSONObject news = new JSONObject(message);
			showNews(news.getString("title"), news.getString("large_image"),
					news.getString("date"), news.getString("time"),
					news.getString("description"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showNews(String title, String largeImage, String date,
			String time, String description) {
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setTypeface(Fonts.getBold(this));
		tvTitle.setText(title);
		// Relies on BadrNews.onCreate having initialised mImageLoader, which happens before any
		// activity is created.
		BadrNews.mImageLoader.displayImage(largeImage,
				(ImageView) findViewById(R.id.ivNewsImage),
				BadrNews.getImageOptions());
		((TextView) findViewById(R.id.tvDate)).setText(date);
		((TextView) findViewById(R.id.tvTime)).setText(time);
		TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
		tvDescription.setTypeface(Fonts.getRegular(this));
		tvDescription.setText(description);
	}
}
