/*
 * Loads the app's regular and bold typefaces from bundled asset font files, calling
 * Typeface.createFromAsset on every call with no caching here.
 */
package com.miderex.badrnews.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
	public static Typeface getRegular(Context context) {
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/DroidKufi-Regular.ttf");
	}

	public static Typeface getBold(Context context) {
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/DroidKufi-Bold.ttf");
	}
}
