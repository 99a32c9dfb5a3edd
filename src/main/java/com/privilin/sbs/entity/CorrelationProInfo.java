/*
 * Pairs a category label with its list of related programs; both fields stay null until set.
 */
package com.privilin.sbs.entity;

import java.util.ArrayList;

/**
 * 相关节目
 */
public class CorrelationProInfo {
	private String category;
	private ArrayList<ProgramInfo> contents;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public ArrayList<ProgramInfo> getContents() {
		return contents;
	}

	public void setContents(ArrayList<ProgramInfo> contents) {
		this.contents = contents;
	}
}
