package com.privilin.sbs.download;

/** PLACEHOLDER */
public interface DownloadListener {

	void onIdie(DownloadRequest request);

	void onStart(DownloadRequest request);

	void onProgress(DownloadRequest request);

	void onError(DownloadRequest request, int errno);

	void onComplete(DownloadRequest request);
}
