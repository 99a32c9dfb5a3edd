/*
 * Describes one advertising section as a Serializable bean: a title, an index type, a URL for more
 * content and the list of ad entries.
 */
package com.privilin.sbs.entity.mine;

import java.io.Serializable;
import java.util.List;

/**
 * 广告列表
 * 
 */
public class ADInfo implements Serializable {
	private static final long serialVersionUID = -3994628804690709265L;
	private String title;
	private String index_type;
	private String more_contents_url;// 更多这里URL
	private List<ADData> contents;// 节目列表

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

	/**
	 * The list is stored in the field named contents but is exposed as getAdDatas and setAdDatas.
	 */
	public List<ADData> getAdDatas() {
		return contents;
	}

	public void setAdDatas(List<ADData> adDatas) {
		this.contents = adDatas;
	}

	@Override
	public String toString() {
		// The contents list prints through List.toString, which in turn calls each ADData's
		// toString.
		return "ADInfo [title=" + title + ", index_type=" + index_type
				+ ", more_contents_url=" + more_contents_url + ", contents="
				+ contents + "]";
	}

}
