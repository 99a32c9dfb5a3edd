/*
 * Holds one recommended section: a title, an index_type, a link for more contents and its list of
 * programs.
 */
package com.privilin.sbs.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页推荐分类
 */
public class RecommendCategoryInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String index_type;
	private String more_contents_url;
	private ArrayList<ProgramInfo> contents;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIndex_type() {
		return index_type;
	}

	public void setIndex_type(String index_type) {
		this.index_type = index_type;
	}

	public String getMore_contents_url() {
		return more_contents_url;
	}

	public void setMore_contents_url(String more_contents_url) {
		this.more_contents_url = more_contents_url;
	}

	public ArrayList<ProgramInfo> getContents() {
		return contents;
	}

	public void setContents(ArrayList<ProgramInfo> contents) {
		this.contents = contents;
	}
}
