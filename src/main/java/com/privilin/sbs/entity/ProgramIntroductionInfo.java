/*
 * Plain holder for a program's introduction: image URL, name, credits, text, year, now_num and the
 * is_all flag, each with a getter and setter.
 */
package com.privilin.sbs.entity;

/**
 * 节目简介
 */
public class ProgramIntroductionInfo {
	private String img_url;
	private String name;
	private String director;
	private String main_performer;
	private String actor;
	private String introduction;
	private String year;
	/**
	 * Kept as a String, so any numeric use must parse it.
	 */
	private String now_num;
	/**
	 * Defaults to false until set; its getter is named isIs_all.
	 */
	private boolean is_all;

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

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getMain_performer() {
		return main_performer;
	}

	public void setMain_performer(String main_performer) {
		this.main_performer = main_performer;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getNow_num() {
		return now_num;
	}

	public void setNow_num(String now_num) {
		this.now_num = now_num;
	}

	public boolean isIs_all() {
		return is_all;
	}

	public void setIs_all(boolean is_all) {
		this.is_all = is_all;
	}
}
