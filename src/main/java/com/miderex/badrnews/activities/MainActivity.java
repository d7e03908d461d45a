/*
 * Builds the main news screen from two JSON strings that the launching Intent carries. The
 * category JSON becomes drawer groups and tabs. The news JSON becomes mAllNewsList, which is then
 * grouped into per-category lists in mMapAllNews and into mBreakingNewsList. onCreate must parse,
 * group and index this data before setUpDrawer and setUpTabs hand the lists to the adapters. Video
 * and Iraq news arrive later through AsyncHttpClient handlers that fill their existing lists. Push
 * registration stores a GCM id in SharedPreferences and sends it to the server, whose "ok" reply
 * sets a flag that stops later attempts.
 */
package com.miderex.badrnews.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.miderex.badrnews.R;
import com.miderex.badrnews.adapters.ExpandableListAdapter;
import com.miderex.badrnews.adapters.ViewPagerAdapter;
import com.miderex.badrnews.pojo.CategoryPojo;
import com.miderex.badrnews.pojo.NewsItemPojo;
import com.miderex.badrnews.pojo.SubCategoryPojo;
import com.miderex.badrnews.pojo.VideoItemPojo;
import com.miderex.badrnews.utils.CommonMethod;
import com.miderex.badrnews.utils.Constants;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

	/**
	 * SharedPreferences key for the cached GCM registration id; PROPERTY_APP_VERSION keys the
	 * versionCode it was stored under.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * Server clock offset in hours: the parsers subtract it from each item's hour before
	 * converting the time to local time.
	 */
	public static final int GMT_SERVER = 3;
	/**
	 * Filled only by storeLocalTimeZoneInfo, from the device's "Z" zone offset.
	 */
	private static int GMT_OFFSET_HOURS, GMT_OFFSET_MINUTES;

	public static boolean isRunning;
	public static int savePosition;

	ArrayList<CategoryPojo> mCategoryPojoArrayList;
	/**
	 * Maps each category and subcategory title to its id. A child click in the drawer looks up the
	 * tapped row's text here, so titles are the lookup key.
	 */
	private static HashMap<String, Integer> mMapCategoriesIds;
	/**
	 * Sentinel id for the synthetic breaking-news category; -1 stands for all news and -2 for the
	 * video drawer header.
	 */
	public static final int BREAKING_NEWS = -5;

	private DrawerLayout mDrawerLayout;
	private ExpandableListView mExpListView;
	private String[] mNewsCategoryTitles;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private ImageView mMenuDrawer;

	/**
	 * Static reference to the activity, set first in onCreate and used by the preference helpers
	 * and the response handlers.
	 */
	private static Context mContext;
	ArrayList<NewsItemPojo> mAllNewsList, mBreakingNewsList,
			mIraqNewsList;
	ArrayList<VideoItemPojo> mVideoNewsList;

	/**
	 * Raw JSON from the launching Intent, kept static so the getters below can return it without
	 * an instance.
	 */
	private static String responseGetCategory, responseGetNews;

	private static String regId;
    GoogleCloudMessaging gcm;


	List<CategoryPojo> mAlDataHeader;
	/**
	 * Keyed by header position in mAlDataHeader, not by category id; the ExpandableListAdapter
	 * uses it to find each group's children.
	 */
	HashMap<Integer, List<SubCategoryPojo>> mMapDataChilds;
	/**
	 * Category id to its news items. Entries come from prepareMapWithRespectiveCategoryList and
	 * from parseJsonResponseGetNews.
	 */
	HashMap<Integer, ArrayList<NewsItemPojo>> mMapAllNews;

	ExpandableListAdapter mExpandableListAdapter;

	ViewPager mViewPager;
	ViewPagerAdapter mViewPagerAdapter;
	PagerSlidingTabStrip mPagerTabStrip;

	ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {

			// Drawer group positions map to tabs in reverse order through positionForTab, so group
			// 0 opens tab 7.
			mViewPager
					.setCurrentItem(MainActivity.positionForTab(groupPosition));
			mExpListView.setItemChecked(groupPosition, true);
			mDrawerLayout.closeDrawer(mExpListView);
			// Returning true marks the click as handled, so the group jumps to a tab instead of
			// expanding or collapsing.
			return true;
		}
	};

	ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			Intent intentSubCategoryActivity = new Intent(MainActivity.this,
					SubCategoryActivity.class);
			// The id comes from the visible row text rather than from subCat. If that text is
			// missing from mMapCategoriesIds, the null Integer is unboxed and throws
			// NullPointerException.
			String cat_title = ((TextView) v.findViewById(R.id.lblListItem))
					.getText().toString();
			int cat_id = mMapCategoriesIds.get(cat_title);
			SubCategoryPojo subCat = mCategoryPojoArrayList
					.get(groupPosition).getSubCategoryPojoArrayList()
					.get(childPosition);

			// May be null when no news item has this category id; the null list is then put into
			// the Intent as is.
			ArrayList<NewsItemPojo> newsItemPojos = getRespectiveCategoryList(cat_id);

			intentSubCategoryActivity.putExtra(
					Constants.TAG_SubCATEGORY_NEWS_LIST, newsItemPojos);
			intentSubCategoryActivity.putExtra(
					Constants.TAG_SUB_CATEGORY_POSITION, childPosition);
			intentSubCategoryActivity.putExtra(
					Constants.TAG_SUB_CATEGORY_TITLE, subCat.getCategory_title());
			intentSubCategoryActivity.putExtra(Constants.TAG_CATEGORY_ID,
					cat_id);

			mDrawerLayout.closeDrawer(mExpListView);
			startActivity(intentSubCategoryActivity);

			// Returning false leaves the click unhandled after the drawer is closed and the
			// activity has been started.
			return false;
		}

	};
	
	/**
	 * Method to get Category
	 * 
	 * @return String Response
	 */
	public static String getResponseGetCategory() {
		return responseGetCategory;
	}
	
	/**
	 * Method to get News
	 * 
	 * @return String Response
	 */
	public static String getResponseGetNews() {
		return responseGetNews;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else because the preference helpers and handlers called later read
		// mContext.
		mContext = this;
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mAllNewsList = new ArrayList<NewsItemPojo>();
		mBreakingNewsList = new ArrayList<NewsItemPojo>();
		mCategoryPojoArrayList = new ArrayList<CategoryPojo>();
		mVideoNewsList = new ArrayList<VideoItemPojo>();
		mIraqNewsList = new ArrayList<NewsItemPojo>();
		// The breaking-news category is added before parsing, so it stays at index 0 of the tab
		// list and the drawer headers.
		CategoryPojo categoryPojo1 = new CategoryPojo(BREAKING_NEWS,
				getResources().getString(R.string.category_breaking_news),
				new ArrayList<SubCategoryPojo>());
		mCategoryPojoArrayList.add(categoryPojo1);
		mMapCategoriesIds = new HashMap<String, Integer>();
		mMapAllNews = new HashMap<Integer, ArrayList<NewsItemPojo>>();
		// Both extras are read as strings; the parsers below catch JSONException and log, so
		// malformed JSON leaves the lists empty.
		responseGetCategory = getIntent().getStringExtra(
				Constants.TAG_REPONSE_GET_CATEGORY);
		responseGetNews = getIntent()
				.getStringExtra(Constants.TAG_REPONSE_GET_NEWS);
		// Order matters: categories and news are parsed first, then news is grouped by category
		// id, then the title-to-id map is built from the parsed categories.
		parseJsonResponseGetCategory(responseGetCategory);
		parseJsonResponseGetAllNews(responseGetNews);
		prepareMapWithRespectiveCategoryList();
		prepareCategoryIdsMap();

		// The drawer is set up before the tabs; both read mCategoryPojoArrayList, which is
		// complete at this point.
		setUpDrawer();
		setUpTabs();
		// These two requests return later; their handlers append to the mVideoNewsList and
		// mIraqNewsList objects that the adapters already hold.
		getVideoNewsFromServer();
		getAlIraqNewsFromServer();

		// Runs on every create, but does nothing once the server has confirmed registration.
		registerDeviceForNotifications();
	}

	/**
	 * Method to show Popup menu
	 * 
	 * @param v
	 */
	public void showPopupMenu(View v) {
		final View menuView = View.inflate(MainActivity.this,
				R.layout.popup_menu, null);

		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		PopupWindow window = new PopupWindow(menuView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		Switch switchNotication = (Switch) menuView
				.findViewById(R.id.switchNotification);
		// Notifications count as on when the preference has never been written, since the default
		// passed is true.
		boolean isNotificationOn = CommonMethod.getPreferncesBoolean(
				mContext, Constants.PREF_KEY_IS_NOTIFICATION_ON, true);

		if (isNotificationOn) {
			switchNotication.setChecked(true);
		} else {
			switchNotication.setChecked(false);
		}

		window.setContentView(menuView);
		// An empty background drawable together with outside-touchable and focusable lets a touch
		// outside or Back dismiss the popup.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);

		// The listener is attached after setChecked above, so setting the initial state does not
		// write the preference or start registration.
		switchNotication
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							CommonMethod.setPreferncesBoolean(mContext,
									Constants.PREF_KEY_IS_NOTIFICATION_ON, true);
							// Turning the switch on also tries registration, which is skipped if
							// the device-registered flag is already set.
							registerDeviceForNotifications();
						} else {
							// Turning it off only stores false; the GCM id and the server-side
							// registration are left as they are.
							CommonMethod.setPreferncesBoolean(mContext,
									Constants.PREF_KEY_IS_NOTIFICATION_ON,
									false);
						}
					}
				});
		// The window was created in this call and is never showing yet, so this always shows it 20
		// px left of and 100 px above the anchor's drop-down spot.
		if (window.isShowing()) {
			window.dismiss();
		} else {
			window.showAsDropDown(v, -20, -100);
		}
	}

	private void registerDeviceForNotifications() {
		boolean isRegistered = CommonMethod.getPreferncesBoolean(mContext,
				Constants.PREF_KEY_IS_DEVICE_REGISTERED);
		// The flag becomes true only in updateDeviceInfoResponseHandler after the server answers
		// "ok", so failed attempts are retried on the next launch.
		if (!isRegistered) {
			gcm = GoogleCloudMessaging.getInstance(mContext);
			// Returns "" when no id is stored or when it was stored under a different app
			// versionCode.
			regId = getRegistrationId(mContext);
	         // With no valid cached id, a new one is requested off the main thread; that task also
	         // sends it to the server.
	         if (regId.isEmpty()) {
	         registerInBackground();
	         }else{
				// A cached id that is still valid is only resent to the server.
				updateDeviceInfoToServer();
			}
		}
	}

	/**
	 * Method to start Video Player
	 */
	private void startVideoPlayer() {
		Intent intent = new Intent(mContext, YoutubeActivity.class);
		intent.putExtra(Constants.TAG_VIDEO_NEWS_LIST, mVideoNewsList);
		startActivity(intent);
	}

	/**
	 * This Method will call an AsynHttp Request to get Video News From Server
	 */
	private void getVideoNewsFromServer() {
		// When offline no request is made and mVideoNewsList stays empty.
		if (CommonMethod.isOnline(mContext)) {
			AsyncHttpClient client = new AsyncHttpClient();
			// 20000 ms timeout. The post carries no parameters and its reply is parsed by
			// getVideoNewsResponseHandler.
			client.setTimeout(20000);

			client.post(Constants.URL_GET_VIDEO_NEWS, null,
					getVideoNewsResponseHandler);
		}
	}

	/**
	 * This Method will call an AsynHttp Request to get Iraq news From Server
	 */
	private void getAlIraqNewsFromServer() {
		if (CommonMethod.isOnline(mContext)) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(20000);
			RequestParams params = new RequestParams();

			// Asks for the first page of Iraq news: offset "0", limit "10", sent as form
			// parameters.
			params.add("offset", "0");
			params.add("limit", "10");

			client.post(Constants.URL_GET_IRAQ_NEWS, params,
					getIraqNewsResponseHandler);
		}
	}

	/**
	 * This Method will call an AsynHttp Request to send the device
	 * registration info to the Server
	 */
	private void updateDeviceInfoToServer() {
		// Needs a non-empty regId; both callers set it just before calling.
		if (!CommonMethod.isOnline(mContext))
			return;
		if (regId.isEmpty())
			return;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
        params.add("dev_type", "android");
        params.add("dev_id", regId);
		client.post(Constants.URL_UPDATE_DEV_INFO, params, updateDeviceInfoResponseHandler);
	}

	private void parseJsonResponseGetCategory(String json) {
		try {
			JSONObject jsonResponse = new JSONObject(json);
			// Anything but "check" equal to "ok" (case-sensitive) skips the whole list and is only
			// logged.
			if (jsonResponse.getString("check").equals(
					"ok")) {

				JSONArray jsonArray = jsonResponse
						.getJSONArray("list");
				for (int counter = 0; counter < jsonArray.length(); counter++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(counter);
					CategoryPojo categoryPojo = new CategoryPojo();
					int cat_id = Integer.parseInt(jsonObject
							.getString("category_id"));
					categoryPojo.setCategory_id(cat_id);
					categoryPojo.setCategory_title(jsonObject
							.getString("category_title"));
					ArrayList<SubCategoryPojo> subCategoryPojoArrayList = new ArrayList<SubCategoryPojo>();
					JSONArray jsonArraySubCategory = jsonObject
							.getJSONArray("SubCategory");

					// A category with an empty "SubCategory" array still gets an empty list, never
					// null; prepareCategoryIdsMap and prepareDataForList call size() on it.
					if (jsonArraySubCategory.length() != 0) {

						for (int counterSubCat = 0; counterSubCat < jsonArraySubCategory
								.length(); counterSubCat++) {
							SubCategoryPojo subCategoryPojo = new SubCategoryPojo();

							JSONObject jsonObjectSubCat = jsonArraySubCategory
									.getJSONObject(counterSubCat);
							int cat_idSubCat = Integer
									.parseInt(jsonObjectSubCat
											.getString("category_id"));
							subCategoryPojo.setCategory_id(cat_idSubCat);
							subCategoryPojo
									.setCategory_title(jsonObjectSubCat
											.getString("category_title"));
							subCategoryPojoArrayList.add(subCategoryPojo);
						}

					}
					categoryPojo.setSubCategoryPojoArrayList(subCategoryPojoArrayList);
					// Parsed categories are appended after the breaking-news entry that onCreate
					// added first.
					mCategoryPojoArrayList.add(categoryPojo);
				}

			} else
				Log.d("reponse", "Server Response Failure");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Unlike the news parsers, this catch also takes runtime exceptions such as
			// NumberFormatException from a non-numeric "category_id".
			e.printStackTrace();
		}
	}

	/**
	 * Fills mAllNewsList from the startup news JSON; only JSONException is caught, so a
	 * non-numeric id or a "time" with fewer than three ":" parts throws to onCreate.
	 */
	private void parseJsonResponseGetAllNews(String json) {
		try {
			JSONObject jsonReponse = new JSONObject(json);
			if (jsonReponse.getString("check").equals(
					"ok")) {

				JSONArray jsonArray = jsonReponse
						.getJSONArray("list");
				for (int counter = 0; counter < jsonArray.length(); counter++) {
					JSONObject jsonObject = jsonArray.getJSONObject(counter);

					int news_id = Integer.parseInt(jsonObject
							.getString("news_id"));
					int cat_id = Integer.parseInt(jsonObject
							.getString("cat_id"));
					String title = jsonObject
							.getString("title");
					String description = jsonObject
							.getString("description");
					String small_image = jsonObject
							.getString("small_image");
					String large_image = jsonObject
							.getString("large_image");
					String date = jsonObject.getString("date");
					String time = jsonObject.getString("time");
					String url = "";
					if (jsonObject.has("url"))
						url = jsonObject.getString("url");
					int views_count = Integer.parseInt(jsonObject
							.getString("views_count"));
					// Only the string "1" marks an item as breaking; a missing key or any other
					// value leaves it false.
					boolean isBreaking = false;
					if (jsonObject.has("is_breaking"))
						if (jsonObject.getString("is_breaking")
								.equals("1"))
							isBreaking = true;

					// The untouched server date and time are what NewsItemPojo stores for display;
					// the converted values only feed refrenceTime.
					String dateServer = date;
					String timeServer = time;

					// "time" must be "H:M:S"; only hours are shifted, minutes and seconds are
					// copied as text.
					String hoursStr = time.split(":")[0];
					String minsStr = time.split(":")[1];
					String secondsStr = time.split(":")[2];
					// Example: "14:05:30" becomes "11:05:30", and "09:00:00" becomes "6:00:00"
					// because parseInt drops the leading zero. An hour below 3 gives a negative
					// hour, such as "-1:15:00" for "02:15:00", and that is passed on as is.
					int gmtHours = Integer.parseInt(hoursStr)
							- GMT_SERVER;
					time = gmtHours + ":" + minsStr + ":" + secondsStr;
					// getLocalDateTime must return "date time" separated by one space, since the
					// result is split on " " into two parts.
					String localDateTime = CommonMethod
							.getLocalDateTime(date + " " + time);
					date = localDateTime.split(" ")[0];
					time = localDateTime.split(" ")[1];
					// Milliseconds of the local date and time, stored as the item's refrenceTime.
					long refrenceTime = CommonMethod.getTimeInMilis(date, time);

					NewsItemPojo newsItemPojo = new NewsItemPojo(news_id,
							cat_id, title, description, small_image,
							large_image, dateServer, timeServer, url,
							views_count, isBreaking, refrenceTime);

					mAllNewsList.add(newsItemPojo);
				}

			} else
				Log.d("reponse", "Server Response Failure");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses one category's news reply, caches it by catId and returns the new list. The list is
	 * empty when the reply is not "ok" or does not parse.
	 */
	public ArrayList<NewsItemPojo> parseJsonResponseGetNews(String json,
			int catId) {
		ArrayList<NewsItemPojo> newsList = new ArrayList<NewsItemPojo>();
		try {
			JSONObject jsonReponse = new JSONObject(json);
			if (jsonReponse.getString("check").equals(
					"ok")) {

				JSONArray jsonArray = jsonReponse
						.getJSONArray("list");
				for (int counter = 0; counter < jsonArray.length(); counter++) {
					JSONObject jsonObject = jsonArray.getJSONObject(counter);

					int news_id = Integer.parseInt(jsonObject
							.getString("news_id"));
					int cat_id = Integer.parseInt(jsonObject
							.getString("cat_id"));
					String title = jsonObject
							.getString("title");
					String description = jsonObject
							.getString("description");
					String small_image = jsonObject
							.getString("small_image");
					String large_image = jsonObject
							.getString("large_image");
					String date = jsonObject.getString("date");
					String time = jsonObject.getString("time");
					String url = "";
					if (jsonObject.has("url"))
						url = jsonObject.getString("url");
					int views_count = Integer.parseInt(jsonObject
							.getString("views_count"));

					boolean isBreaking = false;
					if (jsonObject.has("is_breaking"))
						if (jsonObject.getString("is_breaking")
								.equals("1"))
							isBreaking = true;

					String dateServer = date;
					String timeServer = time;

					String hoursStr = time.split(":")[0];
					String minsStr = time.split(":")[1];
					String secondsStr = time.split(":")[2];
					int gmtHours = Integer.parseInt(hoursStr)
							- GMT_SERVER;
					time = gmtHours + ":" + minsStr + ":" + secondsStr;
					String localDateTime = CommonMethod
							.getLocalDateTime(date + " " + time);
					date = localDateTime.split(" ")[0];
					time = localDateTime.split(" ")[1];
					long refrenceTime = CommonMethod.getTimeInMilis(date, time);

					NewsItemPojo newsItemPojo = new NewsItemPojo(news_id,
							cat_id, title, description, small_image,
							large_image, dateServer, timeServer, url,
							views_count, isBreaking, refrenceTime);

					newsList.add(newsItemPojo);
				}

				// An empty result leaves any earlier cached list for this category in place.
				if (newsList.size() > 0)
					mMapAllNews.put(catId, newsList);
				// The breaking list object is replaced, not filled, so code that still holds the
				// old mBreakingNewsList keeps the old items.
				if (catId == BREAKING_NEWS)
					mBreakingNewsList = newsList;
				// For catId -1 the grouping is run again over mAllNewsList; this method itself
				// does not add to mAllNewsList.
				if (catId == -1)
					prepareMapWithRespectiveCategoryList();

			} else
				Log.d("reponse", "Server Response Failure");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsList;
	}

	private void parseJsonResponseGetVideoNews(String json) {
		try {
			JSONObject jsonReponse = new JSONObject(json);
			if (jsonReponse.getString("check").equals(
					"ok")) {

				JSONArray jsonArray = jsonReponse.getJSONArray("video");
				for (int counter = 0; counter < jsonArray.length(); counter++) {
					JSONObject jsonObject = jsonArray.getJSONObject(counter);

					int id = Integer.parseInt(jsonObject.getString("id"));
					String title = jsonObject.getString("title");
					String description = jsonObject.getString("description");
					String url = jsonObject.getString("url");

					VideoItemPojo videoItemPojo = new VideoItemPojo(id, title,
							description, url);
					String youtubeVideoId = getYoutubeVideoId(url.trim());
					String youtubeImageURL = "http://img.youtube.com/vi/"
							+ youtubeVideoId + "/0.jpg";
					videoItemPojo.setYoutubeId(youtubeVideoId);
					videoItemPojo.setYoutubeImageURL(youtubeImageURL);

					mVideoNewsList.add(videoItemPojo);
				}
			} else
				Log.d("reponse", "Server Response Failure");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<NewsItemPojo> parseJsonResponseGetIraqNews(String json) {
		try {
			JSONObject jsonReponse = new JSONObject(json);
			if (jsonReponse.getString("check").equals(
					"ok")) {

				JSONArray jsonArray = jsonReponse
						.getJSONArray("list");
				// Cleared only after "check" is "ok" and "list" has been read, so a failed or bad
				// reply keeps the previous items.
				mIraqNewsList.clear();
				for (int counter = 0; counter < jsonArray.length(); counter++) {
					JSONObject jsonObject = jsonArray.getJSONObject(counter);

					int news_id = Integer.parseInt(jsonObject
							.getString("news_id"));
					int cat_id = Integer.parseInt(jsonObject
							.getString("cat_id"));
					String title = jsonObject
							.getString("title");
					String description = jsonObject
							.getString("description");
					String small_image = jsonObject
							.getString("small_image");
					String large_image = jsonObject
							.getString("large_image");
					String date = jsonObject.getString("date");
					String time = jsonObject.getString("time");
					String url = "";
					if (jsonObject.has("url"))
						url = jsonObject.getString("url");
					int views_count = Integer.parseInt(jsonObject
							.getString("views_count"));

					String dateServer = date;
					String timeServer = time;

					String hoursStr = time.split(":")[0];
					String minsStr = time.split(":")[1];
					String secondsStr = time.split(":")[2];
					int gmtHours = Integer.parseInt(hoursStr)
							- GMT_SERVER;
					time = gmtHours + ":" + minsStr + ":" + secondsStr;
					String localDateTime = CommonMethod
							.getLocalDateTime(date + " " + time);
					date = localDateTime.split(" ")[0];
					time = localDateTime.split(" ")[1];
					long refrenceTime = CommonMethod.getTimeInMilis(date, time);

					// Items from this request are never flagged breaking, whatever the JSON says.
					NewsItemPojo newsItemPojo = new NewsItemPojo(news_id,
							cat_id, title, description, small_image,
							large_image, dateServer, timeServer, url,
							views_count, false, refrenceTime);

					mIraqNewsList.add(newsItemPojo);

				}

			} else
				Log.d("reponse", "Server Response Failure");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This returns the shared field, which every reply refills. It is the same list that
		// getIraqNews returns.
		return mIraqNewsList;
	}

	/**
	 * Empty until the Iraq request has succeeded, because onCreate starts with an empty list.
	 */
	public ArrayList<NewsItemPojo> getIraqNews() {
		return mIraqNewsList;
	}

	/**
	 * Get Video Id from You Tube Url
	 * 
	 * @param url
	 * @return
	 */
	public static String getYoutubeVideoId(String url) {

		// Returns "" for null, blank, non-"http" or unmatched input, and when the captured id is
		// not exactly 11 characters long.
		String videoId = "";
		if (url != null && url.trim().length() > 0 && url.startsWith("http")) {

			// Group 7 takes the characters after the marker and an optional "?", "v" and "=", up
			// to the first '#', '&' or '?'. Example: ".../watch?v=abcdefghijk&t=5" captures
			// "abcdefghijk".
			String expression = "^.*((youtu.be"
					+ "\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
			Pattern pattern = Pattern.compile(expression,
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(url);
			if (matcher.matches()) {
				String matchedId = matcher.group(7);
				// The 11-character length check rejects captures such as empty text or a longer
				// path segment.
				if (matchedId != null && matchedId.length() == 11)
					videoId = matchedId;
			}
		}
		return videoId;
	}

	/**
	 * Method to prepare map with respective category ids as key and its news
	 * list as value
	 */
	private void prepareMapWithRespectiveCategoryList() {
		// Each item is appended to its category's list, which is created on first sight. Breaking
		// items are also appended to mBreakingNewsList. An item already there is not appended
		// again when the grouping runs once more.
		for (int counter = 0; counter < mAllNewsList.size(); counter++) {
			NewsItemPojo newsItemPojo = mAllNewsList.get(counter);
			// Lists are found by category id. Because contains uses NewsItemPojo.equals, how
			// duplicates are detected depends on that class.
			if (mMapAllNews.get(newsItemPojo.getCat_id()) != null) {
				if (!mMapAllNews.get(newsItemPojo.getCat_id()).contains(newsItemPojo))
					mMapAllNews.get(newsItemPojo.getCat_id()).add(newsItemPojo);
			} else {
				mMapAllNews.put(newsItemPojo.getCat_id(),
						new ArrayList<NewsItemPojo>());
				mMapAllNews.get(newsItemPojo.getCat_id()).add(newsItemPojo);
			}
			// A breaking item stays in its own category list as well.
			if (newsItemPojo.isBreaking() && !mBreakingNewsList.contains(newsItemPojo))
				mBreakingNewsList.add(newsItemPojo);
		}
	}

	/**
	 * Method to prepare category ids map
	 */
	private void prepareCategoryIdsMap() {
		// Later puts overwrite earlier ones, so when two titles are equal the last one parsed
		// keeps its id. The breaking-news entry is indexed too, under -5.
		for (int counter = 0; counter < mCategoryPojoArrayList.size(); counter++) {
			CategoryPojo categoryPojo = mCategoryPojoArrayList.get(counter);
			mMapCategoriesIds.put(categoryPojo.getCategory_title(),
					categoryPojo.getCategory_id());
			if (categoryPojo.getSubCategoryPojoArrayList().size() != 0) {
				for (int counterSub = 0; counterSub < categoryPojo
						.getSubCategoryPojoArrayList().size(); counterSub++) {
					SubCategoryPojo subCategoryPojo = categoryPojo
							.getSubCategoryPojoArrayList().get(counterSub);
					mMapCategoriesIds.put(subCategoryPojo.getCategory_title(),
							subCategoryPojo.getCategory_id());
				}
			}
		}
	}

	/**
	 * Returns 0 only when the map is null or empty. An unknown title in a filled map unboxes null
	 * and throws NullPointerException.
	 */
	public int getRespectiveCategoryId(String cat_title) {
		if (mMapCategoriesIds != null && mMapCategoriesIds.size() > 0)
			return mMapCategoriesIds.get(cat_title);
		else
			return 0;
	}

	/**
	 * -1 gives the full startup list and BREAKING_NEWS gives the breaking list. Any other id comes
	 * from mMapAllNews, so an id with no items returns null.
	 */
	public ArrayList<NewsItemPojo> getRespectiveCategoryList(int cat_id) {
		ArrayList<NewsItemPojo> newsItemPojos = null;
		if (cat_id == -1)
			newsItemPojos = mAllNewsList;
		else if (cat_id == BREAKING_NEWS)
			newsItemPojos = mBreakingNewsList;
		else
			newsItemPojos = mMapAllNews.get(cat_id);
		return newsItemPojos;
	}

	private void setUpDrawer() {
		mTitle = mDrawerTitle = getTitle();

		mExpListView = (ExpandableListView) findViewById(R.id.exp_list_left_drawer);
		mNewsCategoryTitles = getResources().getStringArray(
				R.array.news_category_array);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenuDrawer = (ImageView) findViewById(R.id.ivMenuDrawer);

		mMenuDrawer.setOnClickListener(menuIcClickListener);

		// Must run before the adapter is built, because it creates mAlDataHeader and
		// mMapDataChilds.
		prepareDataForList();
		mExpandableListAdapter = new ExpandableListAdapter(this, mAlDataHeader,
				mMapDataChilds, mVideoNewsList);
		mExpListView.setAdapter(mExpandableListAdapter);
		mExpListView.setOnGroupClickListener(onGroupClickListener);
		mExpListView.setOnChildClickListener(onChildClickListener);
	}

	/**
	 * Method to implement tabs functionality
	 */
	private void setUpTabs() {
		// The tab adapter gets the category list with breaking news at index 0, but without the
		// Video header that prepareDataForList adds for the drawer.
		mViewPagerAdapter = new ViewPagerAdapter(this,
				getSupportFragmentManager(), mCategoryPojoArrayList);
		mViewPager = (ViewPager) findViewById(R.id.pager_content_frame);
		mViewPager.setAdapter(mViewPagerAdapter);
		mPagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
		mPagerTabStrip.setViewPager(mViewPager);
		mPagerTabStrip.setIndicatorColor(getResources().getColor(R.color.black));
		mPagerTabStrip.setTabBackground(getResources().getColor(R.color.white));
		mPagerTabStrip.setDividerColor(getResources().getColor(
				R.color.red_app_color));
		mPagerTabStrip.setDividerPadding(0);
		mPagerTabStrip.setIndicatorHeight(8);
		// The pager opens on tab 6, the tab that positionForTab gives for drawer group 1.
		mViewPager.setCurrentItem(6);

		mPagerTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.d(Constants.TAG_PAGER_ONPAGECHANGELISTENER,
						"Page is Scrolled");
			}

			@Override
			public void onPageSelected(int position) {
				Log.d(Constants.TAG_PAGER_ONPAGECHANGELISTENER,
						"Page is Selected::=>" + position);
				// The selected tab index is saved to preferences on each page selection.
				CommonMethod.setPreferncesInt(MainActivity.this,
						Constants.KEY_PREF_SPECIFIC_FRAGMENT, position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.d(Constants.TAG_PAGER_ONPAGECHANGELISTENER,
						"Page is PageScrollStateChanged");

			}
		});
	}

	/**
	 * Maps a drawer group position to the matching tab position
	 */
	public static int positionForTab(int drawerGroupPosition) {
		int tabPosition = 0;
		// Reverses groups 0 to 6 onto tabs 7 to 1; for example group 2 gives tab 5. Any other
		// position, such as the Video header added last, falls to 0.
		switch (drawerGroupPosition) {
		case 0:
			tabPosition = 7;
			break;
		case 1:
			tabPosition = 6;
			break;
		case 2:
			tabPosition = 5;
			break;
		case 3:
			tabPosition = 4;
			break;
		case 4:
			tabPosition = 3;
			break;
		case 5:
			tabPosition = 2;
			break;
		case 6:
			tabPosition = 1;
			break;

		default:
			break;
		}
		return tabPosition;
	}

	private void prepareDataForList() {
		// Copies the list so that adding the Video header leaves mCategoryPojoArrayList, which the
		// tabs use, unchanged.
		mAlDataHeader = new ArrayList<CategoryPojo>(mCategoryPojoArrayList);

		// The Video header uses id -2 and an empty child list; the adapter also receives
		// mVideoNewsList.
		CategoryPojo categoryPojo = new CategoryPojo(-2, getResources()
				.getString(R.string.video), new ArrayList<SubCategoryPojo>());
		mAlDataHeader.add(categoryPojo);

		mMapDataChilds = new HashMap<Integer, List<SubCategoryPojo>>();
		// Keys are header positions 0..n-1, matching the groupPosition values the
		// ExpandableListView reports.
		for (int counter = 0; counter < mAlDataHeader.size(); counter++) {
			ArrayList<SubCategoryPojo> subCategoryPojos = mAlDataHeader.get(
					counter).getSubCategoryPojoArrayList();
			mMapDataChilds.put(counter, subCategoryPojos);
		}
	}

	private View.OnClickListener menuIcClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The menu icon toggles the drawer, using the ExpandableListView as the drawer view.
			if (mDrawerLayout.isDrawerOpen(mExpListView))
				mDrawerLayout.closeDrawer(mExpListView);
			else
				mDrawerLayout.openDrawer(mExpListView);
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item only shows the "not available" toast; returning true marks the selection
		// as handled.
		Toast.makeText(this, R.string.app_not_available, Toast.LENGTH_SHORT)
				.show();
		return true;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Only stores the title; super.setTitle is not called, so the window title does not change
		// here.
		mTitle = title;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * onSuccess appends parsed videos to mVideoNewsList; a failure only reaches the superclass, so
	 * the list stays empty.
	 */
	private AsyncHttpResponseHandler getVideoNewsResponseHandler = new AsyncHttpResponseHandler() {
		ProgressDialog progressDialog = null;

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(String content) {
			Log.d("Response", content);
			parseJsonResponseGetVideoNews(content);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	};

	/**
	 * On success the reply replaces mIraqNewsList's contents through parseJsonResponseGetIraqNews;
	 * the returned list is ignored.
	 */
	private AsyncHttpResponseHandler getIraqNewsResponseHandler = new AsyncHttpResponseHandler() {
		ProgressDialog progressDialog = null;

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(String content) {
			Log.d("Response", content);
			parseJsonResponseGetIraqNews(content);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	};

	/**
	 * Sets the device-registered flag when the server replies "ok"; the check here ignores case,
	 * unlike the news parsers.
	 */
	private AsyncHttpResponseHandler updateDeviceInfoResponseHandler = new AsyncHttpResponseHandler() {
		ProgressDialog progressDialog = null;

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(String content) {
			Log.d("Response", content);
			try {
				JSONObject jsonResponse = new JSONObject(content);

				String check = jsonResponse.getString("check");
				if (check.equalsIgnoreCase("ok")) {
				
					// Once this is true, registerDeviceForNotifications does nothing on later
					// launches or switch changes.
					CommonMethod.setPreferncesBoolean(mContext,
							Constants.PREF_KEY_IS_DEVICE_REGISTERED, true);
				

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	};

	/**
	 * The id and version share the preferences file named by CommonMethod.PREF_KEY with the app's
	 * other settings.
	 */
	private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i("", "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, clear the registration ID.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
                Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // Integer.MIN_VALUE as the default makes a missing version differ from any real
        // versionCode, so the id is treated as invalid.
        if (registeredVersion != currentVersion) {
            Log.i("", "App version changed.");
            return "";
        }
        return registrationId;
    }

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
	    // Asks the PackageManager for this app's own package and returns its versionCode.
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        // Failing to find the app's own package is turned into an unchecked exception, which
	        // ends the calling code.
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
	    return getSharedPreferences(CommonMethod.PREF_KEY, Context.MODE_PRIVATE);
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private void registerInBackground() {
	    // Registration makes a blocking network call, so it runs in an AsyncTask, not on the main
	    // thread.
	    new GCMRegisterAsyncTask().execute(null, null, null);
	}

	private class GCMRegisterAsyncTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			String msg = "";
	        try {
	            // gcm is normally set by registerDeviceForNotifications; this covers the task
	            // running without it.
	            if (gcm == null) {
	                gcm = GoogleCloudMessaging.getInstance(MainActivity.this);
	            }
	            // On IOException the catch below skips the server update and the storing, so the
	            // next launch tries again.
	            regId = gcm.register("YOUR_GCM_SENDER_ID");
	            // Runs on this background thread and sends the new id before it is stored locally.
	            updateDeviceInfoToServer();
	            msg = "Device registered";

	            // Persist the regID - no need to register again.
	            storeRegistrationId(MainActivity.this, regId);
	        } catch (IOException ex) {
	            // The result text is only logged in onPostExecute.
	            msg = "Error :" + ex.getMessage();
	        }
	        return msg;
		}

		@Override
		protected void onPostExecute(String msg) {
			Log.i("", msg);
		}
		
	}
	
	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context application's context.
	 * @param regId registration ID
	 */
	private void storeRegistrationId(Context context, String regId) {
	    // Stores the id with the current versionCode so that getRegistrationId rejects it after an
	    // app update.
	    final SharedPreferences prefs = getGCMPreferences(context);
	    int appVersion = getAppVersion(context);
	    Log.i("", "Saving regId on app version " + appVersion);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(PROPERTY_REG_ID, regId);
	    editor.putInt(PROPERTY_APP_VERSION, appVersion);
	    // commit writes synchronously, which is acceptable here because the caller runs on the
	    // AsyncTask thread.
	    editor.commit();
	}
	
	/**
	 * Method to store Hours and minutes different between local time and GMT
	 * time
	 */
	private void storeLocalTimeZoneInfo() {
		// Both offsets stay 0 if parsing fails.
		int hours = 0, minutes = 0;
		try {
			Calendar gmtCalendar = Calendar.getInstance(
					TimeZone.getTimeZone("GMT"), Locale.getDefault());
			Date date = gmtCalendar.getTime();

			// "Z" formats the device's default zone offset, for example "+0530" or "-0430"; the
			// GMT calendar only supplies the current instant.
			SimpleDateFormat szdf = new SimpleDateFormat("Z");
			szdf.getTimeZone();
			String localTime = szdf.format(date);
			// Characters 1-2 are hours and 3-4 are minutes. "-0430" gives hours 4 and minutes 30.
			String t = localTime.substring(1, 3);
			String m = localTime.substring(3, 5);
			hours = Integer.parseInt(t);
			minutes = Integer.parseInt(m);
			// Only hours take the sign, so "-0430" stores -4 hours and +30 minutes.
			if (localTime.contains("-"))
				hours = -hours;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Written to static fields, shared by every instance of the activity.
		GMT_OFFSET_HOURS = hours;
		GMT_OFFSET_MINUTES = minutes;
	}



}
