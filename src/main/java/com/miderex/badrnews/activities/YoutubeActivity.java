/*
 * Lists the videos handed in by the intent and plays the chosen one in a WebView above the list.
 * The same list object backs both the adapter and playVideo, so a row's position indexes the video
 * it shows. playVideo is public so that a tapped row can call it with its position.
 */
package com.miderex.badrnews.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.miderex.badrnews.R;
import com.miderex.badrnews.adapters.VideoNewsRecyclerViewAdapter;
import com.miderex.badrnews.pojo.VideoItemPojo;
import com.miderex.badrnews.utils.Constants;

import java.util.ArrayList;

/**
 * Lists the videos and plays the one tapped in the player above the list.
 */
public class YoutubeActivity extends Activity {

	private ArrayList<VideoItemPojo> mVideoNewsList;
	private WebView mWebViewPlayer;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube);
		// Null when the extra is absent. Both the adapter and playVideo would then be working with
		// null.
		mVideoNewsList = (ArrayList<VideoItemPojo>) getIntent()
				.getSerializableExtra(Constants.TAG_VIDEO_NEWS_LIST);

		mWebViewPlayer = (WebView) findViewById(R.id.webViewPlayer);
		// The embed page plays through JavaScript, so the player needs JavaScript turned on.
		mWebViewPlayer.getSettings().setJavaScriptEnabled(true);
		mWebViewPlayer.setWebChromeClient(new WebChromeClient());

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_main_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new VideoNewsRecyclerViewAdapter(this, mVideoNewsList));
	}

	/**
	 * Plays the video of the given row in the player: YouTube's embed page of its id.
	 */
	public void playVideo(int position) {
		mWebViewPlayer.loadUrl("https://www.youtube.com/embed/"
				+ mVideoNewsList.get(position).getYoutubeId());
	}
}
