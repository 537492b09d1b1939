/*
 * Groups a raw list of items under a title; both stay null until they are set, and neither setter
 * checks its value.
 */
package com.dravaza.phonehelper.model;

import java.util.List;

public class CacheGroup {
	private String title;

	private List items;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public List getItems() {
		return items;
	}
}
