/*
 * Holder for one search result row: program and drama ids, an int type, an image URL, a name and
 * an introduction, each with a plain getter and setter.
 */
package com.privilin.sbs.entity.mine;

/**
 * 搜索结果
 */
public class MySearchResultData {
	private int program_id;
	/**
	 * drama_id and type are ints here but Strings in SearchSuggestInfo.ResentUpdateData, so values
	 * pass between the two only with conversion.
	 */
	private int drama_id;
	private int type;
	private String img_url;
	private String name;
	private String introduction;

	public int getProgram_id() {
		return program_id;
	}

	public void setProgram_id(int program_id) {
		this.program_id = program_id;
	}

	public int getDrama_id() {
		return drama_id;
	}

	public void setDrama_id(int drama_id) {
		this.drama_id = drama_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
}
