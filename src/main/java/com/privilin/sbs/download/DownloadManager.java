package com.privilin.sbs.download;

import android.content.Context;

/** PLACEHOLDER */
public class DownloadManager {

	public void enqueue(DownloadRequest request) {
	}

	public void addDownloadListener(DownloadListener listener) {
	}

	public static class Builder {

		public Builder setContext(Context context) {
			return this;
		}

		public Builder setMaxThread(int maxThread) {
			return this;
		}

		public DownloadManager build() {
			return new DownloadManager();
		}
	}
}
