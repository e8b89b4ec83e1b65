/*
 * Serializable holder for three search strings, the start, the context and the end, used as the
 * value type of OrganizeBean's keyWord map.
 */
package com.sytavik.wbpalmstar.widgetone.contact.bean;

import java.io.Serializable;

public class KeyWordBean implements Serializable{

	public String getStartSearch() {
		return startSearch;
	}

	public void setStartSearch(String startSearch) {
		this.startSearch = startSearch;
	}

	public String getSearchContext() {
		return searchContext;
	}

	public void setSearchContext(String searchContext) {
		this.searchContext = searchContext;
	}

	public String getEndSearch() {
		return endSearch;
	}

	public void setEndSearch(String endSearch) {
		this.endSearch = endSearch;
	}

	/**
	 * The fields are public, so callers can skip the accessors and read or write them directly.
	 */
	public String startSearch;

	public String searchContext;

	public String endSearch;
}
