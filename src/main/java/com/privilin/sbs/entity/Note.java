/*
 * Groups a list of NoteInfo entries under one index_type string, each with a plain get and set
 * pair.
 */
package com.privilin.sbs.entity;

import java.util.List;

/**
 * 看点
 */
public class Note {
	private String index_type;
	private List<NoteInfo> contents;

	public String getIndex_type() {
		return index_type;
	}

	public void setIndex_type(String index_type) {
		this.index_type = index_type;
	}

	public List<NoteInfo> getContents() {
		return contents;
	}

	public void setContents(List<NoteInfo> contents) {
		this.contents = contents;
	}
}
