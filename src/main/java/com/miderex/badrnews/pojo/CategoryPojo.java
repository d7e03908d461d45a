/*
 * Holds a category's id, title and list of sub-categories. It can be built empty and filled
 * through setters, or built in one call. The list is stored as the caller passes it, so later
 * changes the caller makes to that list show through this object.
 */
package com.miderex.badrnews.pojo;

import java.util.ArrayList;

/**
 * A news category from the server, with its sub-categories.
 */
public class CategoryPojo {
	private int category_id;
	private String category_title;
	/**
	 * Stays null when the no-argument constructor is used and the setter is never called.
	 */
	private ArrayList<SubCategoryPojo> subCategoryPojoArrayList;

	public CategoryPojo() {
	}

	public CategoryPojo(int category_id, String category_title,
			ArrayList<SubCategoryPojo> subCategoryPojoArrayList) {
		this.category_id = category_id;
		this.category_title = category_title;
		this.subCategoryPojoArrayList = subCategoryPojoArrayList;
	}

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

	public ArrayList<SubCategoryPojo> getSubCategoryPojoArrayList() {
		return subCategoryPojoArrayList;
	}

	public void setSubCategoryPojoArrayList(
			ArrayList<SubCategoryPojo> subCategoryPojoArrayList) {
		this.subCategoryPojoArrayList = subCategoryPojoArrayList;
	}
}
