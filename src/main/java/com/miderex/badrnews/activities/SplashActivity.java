/*
 * Chains two POST requests. The category handler stores its raw reply and only then starts the
 * news request. The news handler puts both replies into an intent for MainActivity and finishes
 * the splash. When the device is offline at start, only a toast is shown. Either failure is only
 * logged, so the splash stays on screen and nothing retries.
 */
package com.miderex.badrnews.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.miderex.badrnews.R;
import com.miderex.badrnews.utils.CommonMethod;
import com.miderex.badrnews.utils.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Launcher: loads the categories and then the news, and hands both raw replies to MainActivity.
 */
public class SplashActivity extends Activity {

	/**
	 * Set by the category handler before the news request is sent, so it is already assigned when
	 * the news handler builds its intent.
	 */
	private String responseGetCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		if (CommonMethod.isOnline(this)) {
			post(Constants.URL_GET_CATEGORIES, getCategoryResponseHandler);
		} else {
			CommonMethod.toast(this,
					getResources().getString(R.string.internet_not_available));
		}
	}

	private void post(String url, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = new AsyncHttpClient();
		// 20000 ms, that is 20 seconds per request.
		client.setTimeout(20000);
		// Null parameters send the POST without a body.
		client.post(url, null, responseHandler);
	}

	private AsyncHttpResponseHandler getCategoryResponseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			Log.d(Constants.TAG_SPLASH_LOG, content);
			responseGetCategory = content;
			post(Constants.URL_GET_NEWS, getNewsResponseHandler);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Log.e(Constants.TAG_SPLASH_LOG, "Categories not loaded", error);
		}
	};

	private AsyncHttpResponseHandler getNewsResponseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			Log.d(Constants.TAG_SPLASH_LOG, content);
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			intent.putExtra(Constants.TAG_REPONSE_GET_CATEGORY, responseGetCategory);
			intent.putExtra(Constants.TAG_REPONSE_GET_NEWS, content);
			startActivity(intent);
			// Finishing here keeps Back in MainActivity from returning to the splash.
			finish();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Log.e(Constants.TAG_SPLASH_LOG, "News not loaded", error);
		}
	};
}
