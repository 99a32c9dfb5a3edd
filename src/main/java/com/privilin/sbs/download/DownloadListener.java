/*
 * Callbacks a DownloadManager sends for each request as it moves from queued to started and
 * progressing, and then to finished or failed.
 */
package com.privilin.sbs.download;

/**
 * 下载状态回调，全部在主线程调用
 */
public interface DownloadListener {

	/** 已入队，等待空闲线程 */
	void onIdie(DownloadRequest request);

	void onStart(DownloadRequest request);

	void onProgress(DownloadRequest request);

	/** errno：HTTP 状态码，连接或写文件失败时为 -1 */
	void onError(DownloadRequest request, int errno);

	void onComplete(DownloadRequest request);
}
