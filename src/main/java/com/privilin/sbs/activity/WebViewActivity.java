/*
 * Shows the page named by the url extra inside the app, with the title extra in the header and a
 * back button that closes the screen.
 */
package com.privilin.sbs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.privilin.cbs.R;

/**
 * 网页浏览：显示"url"指向的网页，标题为"title"
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		TextView title = (TextView) findViewById(R.id.webview_title);
		title.setText(getIntent().getStringExtra("title"));
		findViewById(R.id.webview_buttonBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview_web);
		// JavaScript is enabled for every loaded page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());// 链接在本页内打开
		String url = getIntent().getStringExtra("url");
		// Without a url extra the view stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
