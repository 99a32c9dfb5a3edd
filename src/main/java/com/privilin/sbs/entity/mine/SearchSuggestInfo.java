/*
 * Read-only holder for search suggestions: a list of hot keyword strings and a list of
 * recent-update entries. With private fields and no setters, they can be filled only reflectively,
 * as DetailStarCommonlayout's Gson parsing does for the nested entries.
 */
package com.privilin.sbs.entity.mine;

import java.util.List;

/**
 * 搜索联想: the hot keywords and the recent updates.
 */
public class SearchSuggestInfo {
	/**
	 * Null when the parsed JSON lacks the key; the getters return the stored list itself.
	 */
	private List<String> hotkey;
	private List<ResentUpdateData> resentUpdate;

	public List<String> getHotkey() {
		return hotkey;
	}

	public List<ResentUpdateData> getResentUpdate() {
		return resentUpdate;
	}

	/** 最近更新 */
	public static class ResentUpdateData {
		private int program_id;
		private String drama_id;
		private String type;
		private String img_url;
		private String name;
		private String update;

		public int getProgram_id() {
			return program_id;
		}

		public String getDrama_id() {
			return drama_id;
		}

		public String getType() {
			return type;
		}

		public String getImg_url() {
			return img_url;
		}

		public String getName() {
			return name;
		}

		public String getUpdate() {
			return update;
		}
	}
}
