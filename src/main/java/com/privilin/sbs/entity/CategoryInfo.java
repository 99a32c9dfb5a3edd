/*
 * Holds one category with its named attribute groups, each group a list of id and name pairs,
 * filled either by Gson or by the JSONObject constructor.
 */
package com.privilin.sbs.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航类别参数: a category (type) with its attribute groups; attribute 0 holds the sort rules,
 * 1 the sub-categories and 2 the years.
 */
public class CategoryInfo {
	private String id;
	private String name;
	private List<Attribute> attribute;

	public CategoryInfo() {
	}

	/** Reads the same fields that Gson fills, from org.json's object. */
	public CategoryInfo(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		// Always a list, so a missing attribute array gives an empty list rather than null.
		attribute = new ArrayList<Attribute>();
		JSONArray attributes = json.optJSONArray("attribute");
		// Example: one group named sort holding {id 1, name hot} yields one Attribute with one
		// AttribValue.
		for (int i = 0; attributes != null && i < attributes.length(); i++) {
			JSONObject a = attributes.optJSONObject(i);
			Attribute item = new Attribute();
			// The outer class may set these private fields because the classes are nested; missing
			// keys read as empty strings through optString.
			item.name = a.optString("name");
			item.attrib_value = new ArrayList<AttribValue>();
			JSONArray values = a.optJSONArray("attrib_value");
			for (int j = 0; values != null && j < values.length(); j++) {
				JSONObject v = values.optJSONObject(j);
				AttribValue value = new AttribValue();
				value.id = v.optString("id");
				value.name = v.optString("name");
				item.attrib_value.add(value);
			}
			attribute.add(item);
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Attribute> getAttribute() {
		return attribute;
	}

	/** 属性组 */
	public static class Attribute {
		private String name;
		private List<AttribValue> attrib_value;

		public String getName() {
			return name;
		}

		public List<AttribValue> getAttrib_value() {
			return attrib_value;
		}
	}

	/** 属性值 */
	public static class AttribValue {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
