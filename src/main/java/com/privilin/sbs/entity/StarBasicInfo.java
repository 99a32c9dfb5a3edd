/*
 * Serializable record of a star: numeric id, name, two picture strings, introduction and resume,
 * each with a getter and setter.
 */
package com.privilin.sbs.entity;

import java.io.Serializable;

/**
 * 明星基本信息
 */
public class StarBasicInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so an unset id reads as 0.
	 */
	private int star_id;
	private String name;
	private String tx_pic;
	private String bg_pic;
	private String introduction;// 简介
	private String resume;// 履历

	public int getStar_id() {
		return star_id;
	}

	public void setStar_id(int star_id) {
		this.star_id = star_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTx_pic() {
		return tx_pic;
	}

	public void setTx_pic(String tx_pic) {
		this.tx_pic = tx_pic;
	}

	public String getBg_pic() {
		return bg_pic;
	}

	public void setBg_pic(String bg_pic) {
		this.bg_pic = bg_pic;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}
}
