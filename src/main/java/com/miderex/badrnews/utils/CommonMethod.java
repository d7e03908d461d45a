package com.miderex.badrnews.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Preferences, connectivity, toasts and time conversion shared by the screens.
 */
public class CommonMethod {
	/**
	 * Name of the app's one SharedPreferences file.
	 */
	public static final String PREF_KEY = "BadrNewsPreferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
	}

	public static boolean getPreferncesBoolean(Context context, String key) {
		return getPreferncesBoolean(context, key, false);
	}

	public static boolean getPreferncesBoolean(Context context, String key,
			boolean defaultValue) {
		return getPreferences(context).getBoolean(key, defaultValue);
	}

	public static void setPreferncesBoolean(Context context, String key,
			boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static int getPreferncesInt(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static void setPreferncesInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static void setPrefernces(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static void toast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Converts a GMT "yyyy-MM-dd H:mm:ss" (a negative hour reaches back into the day before) to the
	 * local "yyyy-MM-dd HH:mm:ss". Text that does not parse is returned as it is.
	 */
	public static String getLocalDateTime(String gmtDateTime) {
		SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss",
				Locale.US);
		gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
					.format(gmtFormat.parse(gmtDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
			return gmtDateTime;
		}
	}

	/**
	 * The local date ("yyyy-MM-dd") and time ("HH:mm:ss") in milliseconds, or 0 when they do not
	 * parse.
	 */
	public static long getTimeInMilis(String date, String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(
					date + " " + time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
