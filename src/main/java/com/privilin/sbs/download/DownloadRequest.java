package com.privilin.sbs.download;

/** PLACEHOLDER */
public class DownloadRequest {

	public DownloadRequest(String url, String filePath) {
	}

	public long getDownloadSize() {
		return 0;
	}

	public long getTotalSize() {
		return 0;
	}
}
