/*
 * Stores the twelve constructor arguments as given and offers only getters, so an item's fields
 * cannot change once it is built. Being Serializable lets whole items and lists of items travel as
 * intent extras, as DetailActivity and SubCategoryActivity read them.
 */
package com.miderex.badrnews.pojo;

import java.io.Serializable;

/**
 * One news item. Serializable, since it travels in intents. Date and time are the server's;
 * referenceTime is the local time in milliseconds.
 */
public class NewsItemPojo implements Serializable {
	/**
	 * A fixed value keeps the serialized form readable across recompiles as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int news_id;
	private int cat_id;
	private String title;
	private String description;
	private String image_small_path;
	private String image_large_path;
	private String date;
	private String time;
	private String url;
	private int views_count;
	/**
	 * Its getter is named isBreaking() rather than getIsBreaking().
	 */
	private boolean isBreaking;
	private long referenceTime;

	public NewsItemPojo(int news_id, int cat_id, String title,
			String description, String image_small_path,
			String image_large_path, String date, String time, String url,
			int views_count, boolean isBreaking, long referenceTime) {
		this.news_id = news_id;
		this.cat_id = cat_id;
		this.title = title;
		this.description = description;
		this.image_small_path = image_small_path;
		this.image_large_path = image_large_path;
		this.date = date;
		this.time = time;
		this.url = url;
		this.views_count = views_count;
		this.isBreaking = isBreaking;
		this.referenceTime = referenceTime;
	}

	public int getNews_id() {
		return news_id;
	}

	public int getCat_id() {
		return cat_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImage_small_path() {
		return image_small_path;
	}

	public String getImage_large_path() {
		return image_large_path;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public boolean isBreaking() {
		return isBreaking;
	}

	public long getReferenceTime() {
		return referenceTime;
	}
}
