/*
 * Holds one image entry through plain getters and setters: its picture URL, the URL opened on
 * click, a name, a subscription flag and the status text shown on the picture.
 */
package com.privilin.sbs.entity;

/**
 * 图片实体类
 * 
 */
public class NoteInfo {
	private String img_url;// 图片地址
	private String linke_url;// 单击图片跳转URL
	private String name;// 名称
	private int decide;// 订阅标识
	private String states_name;// 图片上显示的状态文字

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

	public String getStates_name() {
		return states_name;
	}

	public void setStates_name(String states_name) {
		this.states_name = states_name;
	}

	/**
	 * This is an alias of getImg_url, and both return the same field.
	 */
	public String getImgUrl() {
		return img_url;
	}

	/**
	 * getClickUrl and setClickUrl read and write linke_url, the same field as getLinke_url and
	 * setLinke_url.
	 */
	public String getClickUrl() {
		return linke_url;
	}

	public void setClickUrl(String clickUrl) {
		this.linke_url = clickUrl;
	}

}
