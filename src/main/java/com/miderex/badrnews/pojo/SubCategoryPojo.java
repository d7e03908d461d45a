/*
 * Id-and-title holder filled only through its setters. Until they are called, the id is 0 and the
 * title is null.
 */
package com.miderex.badrnews.pojo;

/**
 * A sub-category of a news category.
 */
public class SubCategoryPojo {
	private int category_id;
	private String category_title;

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getCategory_title() {
		return category_title;
	}

	public void setCategory_title(String category_title) {
		this.category_title = category_title;
	}
}
