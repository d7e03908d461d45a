/*
 * Holds the app's shared string values: server endpoint URLs built from BASE_URL, argument and
 * intent-extra keys, log tags and SharedPreferences keys. Every field is public static and not
 * final, so any code can reassign them at run time.
 */
package com.miderex.badrnews.utils;

public class Constants {
	/**
	 * Every URL below is joined to this value once, when the class loads. Changing BASE_URL
	 * afterwards leaves them on the old value. The system property badrnews.base_url, when set,
	 * points the app at another server (the news API replacement in stubs/ for runs and tests).
	 */
	public static String BASE_URL = System.getProperty("badrnews.base_url", "http://api-host.example/webapi/");

	/**
	 * This is the base path followed by get_news.php; the other URLs are built the same way, each
	 * with its own script name.
	 */
	public static String URL_GET_NEWS = BASE_URL + "get_news.php";
	public static String URL_GET_CATEGORIES = BASE_URL + "get_news_category.php";
	public static String URL_GET_VIDEO_NEWS = BASE_URL
			+ "get_videos_news.php";
	public static String URL_GET_IRAQ_NEWS = BASE_URL
			+ "iraq_news.php";
	public static String URL_UPDATE_DEV_INFO = BASE_URL + "insert_device.php";

	public static String ARG_NEWS_CATEGORY = "newsCategory";

	public static String TAG_SPLASH_LOG = "TAG_SPLASH_LOG";
	public static String TAG_EXPANDABLE_LIST_GROUP_CLICK = "TAG_EXPANDABLE_LIST_GROUP_CLICK";
	public static String TAG_EXPANDABLE_LIST_CHILD_CLICK = "TAG_EXPANDABLE_LIST_CHILD_CLICK";
	public static String TAG_FRAGMENT_SELECTION = "TAG_FRAGMENT_SELECTION";
	public static String TAG_PAGER_ONPAGECHANGELISTENER = "TAG_PAGER_ONPAGECHANGELISTENER";

	public static String KEY_PREF_SPECIFIC_FRAGMENT = "KEY_PREF_SPECIFIC_FRAGMENT";
	public static String KEY_PREF_SPECIFIC_FRAGMENT_SUBCATEGORY = "KEY_PREF_SPECIFIC_FRAGMENT_SUBCATEGORY";

	public static String TAG_SUB_CATEGORY_POSITION = "subCategoryPosition";
	public static String TAG_SUB_CATEGORY_TITLE = "subCategoryTitle";
	public static String TAG_CALLER = "caller";
	public static String TAG_NOTIFICATION_Id = "notificationId";
	public static String TAG_CATEGORY_ID = "subCategoryID";
	public static String TAG_SubCATEGORY_NEWS_LIST = "subCategoryNewsList";
	public static String TAG_VIDEO_NEWS_LIST = "videoNewsList";

	public static String TAG_REPONSE_GET_CATEGORY = "getCategoryResponse";
	public static String TAG_REPONSE_GET_NEWS = "getNewsResponse";

	/**
	 * Extra key for the news item object put into the DetailActivity intent; the header title
	 * travels under the next key.
	 */
	public static String TAG_INTENT_DETAIL_OBJECT_POJO = "intentDetailPojo";
	public static String TAG_INTENT_DETAIL_HEADER_TITLE = "intentDetailHeaderTitle";

	/**
	 * GcmIntentService reads this with a default of true, so notifications stay on until false is
	 * saved.
	 */
	public static String PREF_KEY_IS_NOTIFICATION_ON = "isNotificationOn";
	public static String PREF_KEY_IS_DEVICE_REGISTERED = "isDevRegisteredForGCM";
	/**
	 * Holds the raw JSON string of the latest pushed message, saved by GcmIntentService before its
	 * notification is posted.
	 */
	public static String PREF_KEY_NOTIFICATION_NEWS_DATA = "newsItemNotification";
	public static String PREF_KEY_NOTIFICATIONS_COUNT = "notificationsCount";
}
