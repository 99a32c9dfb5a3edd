/*
 * Serializable holder for one advertisement entry, with an image URL, a link URL, a name and an
 * int decide value, each behind an unchecked getter and setter.
 */
package com.privilin.sbs.entity.mine;

import java.io.Serializable;

/**
 * 广告内容
 */
public class ADData implements Serializable {
	/**
	 * Fixed at 1 so that Java serialization does not derive an ID from the class shape; changing
	 * it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String img_url;
	private String linke_url;
	private String name;
	private int decide;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getLinke_url() {
		return linke_url;
	}

	public void setLinke_url(String linke_url) {
		this.linke_url = linke_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDecide() {
		return decide;
	}

	public void setDecide(int decide) {
		this.decide = decide;
	}
}
