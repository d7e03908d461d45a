package com.miderex.badrnews;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the shared image loader that the list adapters use.
 */
public class BadrNews extends Application {

	public static ImageLoader mImageLoader;

	/**
	 * Options for news and video images: cached, with the launcher icon while loading and when
	 * there is no image.
	 */
	private static final DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher)
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
			.cacheOnDisk(true).build();

	@Override
	public void onCreate() {
		super.onCreate();
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	public static DisplayImageOptions getImageOptions() {
		return IMAGE_OPTIONS;
	}
}
