/*
 * Holds one row of the search history as a plain value object; of its fields only content can be
 * read back here, while the id, both times and the count have setters only.
 */
package com.sytavik.wbpalmstar.widgetone.contact.bean;

/**
 * One row of the search history (cache_historical): the searched text, when it was first and
 * last searched, and how often.
 */
public class SearchCache {
	private int _id;
	private String content;
	private long createTime;
	private long updateTime;
	/**
	 * The count is whatever the caller sets; nothing here increments it.
	 */
	private int searchCount;

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setSearchCount(int searchCount) {
		this.searchCount = searchCount;
	}
}
