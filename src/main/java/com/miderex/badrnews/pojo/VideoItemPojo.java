/*
 * The constructor sets id, title, description and url. youtubeId and youtubeImageURL stay null
 * until their setters are called. YoutubeActivity.playVideo builds the embed address from
 * youtubeId.
 */
package com.miderex.badrnews.pojo;

import java.io.Serializable;

/**
 * One video of the video list. Serializable, since the list travels in intents.
 */
public class VideoItemPojo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String description;
	private String url;
	private String youtubeId;
	private String youtubeImageURL;

	public VideoItemPojo(int id, String title, String description, String url) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getYoutubeId() {
		return youtubeId;
	}

	public void setYoutubeId(String youtubeId) {
		this.youtubeId = youtubeId;
	}

	public String getYoutubeImageURL() {
		return youtubeImageURL;
	}

	public void setYoutubeImageURL(String youtubeImageURL) {
		this.youtubeImageURL = youtubeImageURL;
	}
}
