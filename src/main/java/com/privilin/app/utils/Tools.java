package com.privilin.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 图片加载
 */
public class Tools {

	/** Shows the placeholder at once, then the picture at url once it has loaded. */
	public static void loadImage(String url, ImageView imageView, Drawable placeholder, Context context) {
		imageView.setImageDrawable(placeholder);
		if (url == null || url.length() == 0) {
			return;
		}
		Picasso.with(context).load(url).placeholder(placeholder).into(imageView);
	}
}
