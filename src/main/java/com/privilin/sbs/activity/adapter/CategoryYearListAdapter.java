/*
 * Lists year and sort-order values with the same rows and itemPos highlight as the second-level
 * category list.
 */
package com.privilin.sbs.activity.adapter;

import android.content.Context;

import com.privilin.sbs.entity.CategoryInfo;

import java.util.List;

/**
 * 年份及排序规则列表适配器，与二级分类列表显示方式相同
 */
public class CategoryYearListAdapter extends CategoryCatListAdapter {

	public CategoryYearListAdapter(Context context, List<CategoryInfo.AttribValue> infos) {
		super(context, infos);
	}
}
