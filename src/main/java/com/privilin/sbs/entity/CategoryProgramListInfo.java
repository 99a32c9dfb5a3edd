/*
 * One page of category results: the program list plus a separate count, each with a getter and
 * setter and no check that the two agree.
 */
package com.privilin.sbs.entity;

import java.util.ArrayList;

/**
 * 分类节目列表
 */
public class CategoryProgramListInfo {
	private int count;
	private ArrayList<ProgramInfo> mySearchResultsList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<ProgramInfo> getMySearchResultsList() {
		return mySearchResultsList;
	}

	public void setMySearchResultsList(ArrayList<ProgramInfo> mySearchResultsList) {
		this.mySearchResultsList = mySearchResultsList;
	}
}
