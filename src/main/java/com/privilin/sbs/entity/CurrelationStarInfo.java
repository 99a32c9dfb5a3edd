/*
 * Pairs a category label with its list of related stars' basic info; both fields stay null until
 * set.
 */
package com.privilin.sbs.entity;

import java.util.ArrayList;

/**
 * 相关明星
 */
public class CurrelationStarInfo {
	private String category;
	private ArrayList<StarBasicInfo> starBasicInfos;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public ArrayList<StarBasicInfo> getStarBasicInfos() {
		return starBasicInfos;
	}

	public void setStarBasicInfos(ArrayList<StarBasicInfo> starBasicInfos) {
		this.starBasicInfos = starBasicInfos;
	}
}
