/*
 * Plain holder for a version update record: a version number, a force flag, a version name, an
 * intro text and a URL, each with a getter and setter that store or return the value unchecked.
 */
package com.privilin.sbs.entity;

/**
 * 版本更新信息
 */
public class UpdateInfo {
	private int version_num;
	private boolean is_force;
	private String version_name;
	private String intro;
	private String url;

	public int getVersion_num() {
		return version_num;
	}

	public void setVersion_num(int version_num) {
		this.version_num = version_num;
	}

	public boolean isIs_force() {
		return is_force;
	}

	public void setIs_force(boolean is_force) {
		this.is_force = is_force;
	}

	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
