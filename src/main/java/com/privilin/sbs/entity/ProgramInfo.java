/*
 * Carries one program's details as a plain bean with a getter and setter for each field: ids and
 * type, names, URLs, subscription state and playback history. It is Serializable, so a whole
 * instance can be put into an Intent extra and read back by another screen. Unset numeric fields
 * read as 0 and unset strings as null.
 */
package com.privilin.sbs.entity;

import java.io.Serializable;

/**
 * 节目详情实体类
 * 
 */
public class ProgramInfo implements Serializable {
	/**
	 * Fixed explicitly so the serialization id does not change when the class is recompiled; keep
	 * it stable as long as previously serialized instances must still load.
	 */
	private static final long serialVersionUID = 1L;
	private int drama_id;
	private int program_id;
	private int type;
	private String name;
	private String img_url;
	private String update;
	private String introduction;
	private String url;
	private String linke_url;
	private int decide;// 节目订阅标识
	private String states_name;// 节目订阅状态文字
	/**
	 * image_url is a field separate from img_url, and setting one leaves the other unchanged.
	 */
	private String image_url;// 封面url
	private String history_name;// 历史记录名称
	/**
	 * porder and play_time are plain ints, so a program with no history reads 0 for both.
	 */
	private int porder;// 播放序号
	private int play_time;// 节目播放历史记录

	@Override
	public String toString() {
		// Prints the ids, type, names, URLs, update, introduction and history fields, but leaves
		// out linke_url, decide, states_name and image_url.
		return "drama_id : " + drama_id + ", program_id : " + program_id
				+ ", type : " + type + ", name : " + name + ", img_url : "
				+ img_url + ", update : " + update + ", introduction : "
				+ introduction + ", url : " + url + ", history_name : "
				+ history_name + ", play_time : " + play_time + ", porder : "
				+ porder;
	}

	public String getStates_name() {
		return states_name;
	}

	public void setStates_name(String states_name) {
		this.states_name = states_name;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getLinke_url() {
		return linke_url;
	}

	public void setLinke_url(String linke_url) {
		this.linke_url = linke_url;
	}

	public int getDecide() {
		return decide;
	}

	public void setDecide(int decide) {
		this.decide = decide;
	}

	public int getPorder() {
		return porder;
	}

	public void setPorder(int porder) {
		this.porder = porder;
	}

	public int getPlay_time() {
		return play_time;
	}

	public void setPlay_time(int play_time) {
		this.play_time = play_time;
	}

	public int getDrama_id() {
		return drama_id;
	}

	public void setDrama_id(int drama_id) {
		this.drama_id = drama_id;
	}

	public int getProgram_id() {
		return program_id;
	}

	public void setProgram_id(int program_id) {
		this.program_id = program_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHistory_name() {
		return history_name;
	}

	public void setHistory_name(String history_name) {
		this.history_name = history_name;
	}

}
