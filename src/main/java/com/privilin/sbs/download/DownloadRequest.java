/*
 * Holds one download's source URL and target path, plus the byte counters that DownloadManager
 * writes from its worker thread.
 */
package com.privilin.sbs.download;

/**
 * 一个下载任务：url 下载到 filePath，记录已下载和总字节数（总数未知时为 -1）
 */
public class DownloadRequest {

	final String url;
	final String filePath;
	/**
	 * volatile so the main thread sees counts written by the worker.
	 */
	volatile long downloadSize;
	volatile long totalSize = -1;

	public DownloadRequest(String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public long getTotalSize() {
		return totalSize;
	}
}
