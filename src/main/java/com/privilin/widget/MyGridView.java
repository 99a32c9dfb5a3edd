package com.privilin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** PLACEHOLDER */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
