/*
 * Runs file downloads on a fixed-size thread pool and reports each request's state to every
 * registered listener on the main thread. enqueue posts the idle state and hands the request to
 * the pool. download then streams the body to filePath, updates the request's byte counters and
 * posts throttled progress. It ends with complete, or with error after deleting the partial file.
 */
package com.privilin.sbs.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.privilin.app.utils.CNTrace;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 在最多 maxThread 个线程上下载请求。每个状态以 Message 发到主线程的 Handler，
 * 由它通知此时登记的全部监听，所以 enqueue 之后再 addDownloadListener 也能收到全部回调。
 */
public class DownloadManager {

	private static final int MSG_IDLE = 1;
	private static final int MSG_START = 2;
	private static final int MSG_PROGRESS = 3;
	private static final int MSG_ERROR = 4;
	private static final int MSG_COMPLETE = 5;
	/** 进度消息的最小间隔（毫秒），避免通知栏刷新过多 */
	private static final long PROGRESS_INTERVAL = 200;

	private final OkHttpClient client = new OkHttpClient();
	private final ThreadPoolExecutor executor;
	private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
	private final Handler mHandler;

	/**
	 * Private so instances come from Builder; the context is used only for its main looper, so it
	 * must be set before build.
	 */
	private DownloadManager(Context context, int maxThread) {
		client.setConnectTimeout(30, TimeUnit.SECONDS);
		// Core and max are both maxThread with an unbounded queue, so at most maxThread downloads
		// run and the rest wait in order; allowCoreThreadTimeOut lets idle threads exit after 30
		// seconds.
		executor = new ThreadPoolExecutor(maxThread, maxThread, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(true);
		mHandler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				DownloadRequest request = (DownloadRequest) msg.obj;
				// The copy-on-write list lets listeners be added from any thread while this loop
				// iterates a snapshot.
				for (DownloadListener l : listeners) {
					switch (msg.what) {
					case MSG_IDLE:
						l.onIdie(request);
						break;
					case MSG_START:
						l.onStart(request);
						break;
					case MSG_PROGRESS:
						l.onProgress(request);
						break;
					case MSG_ERROR:
						l.onError(request, msg.arg1);
						break;
					case MSG_COMPLETE:
						l.onComplete(request);
						break;
					}
				}
			}
		};
	}

	public void enqueue(final DownloadRequest request) {
		// The idle message is posted before execute, so on the main thread it is delivered before
		// this request's start message.
		mHandler.sendMessage(Message.obtain(mHandler, MSG_IDLE, request));
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(request);
			}
		});
	}

	public void addDownloadListener(DownloadListener listener) {
		listeners.add(listener);
	}

	private void download(DownloadRequest request) {
		mHandler.sendMessage(Message.obtain(mHandler, MSG_START, request));
		File file = new File(request.filePath);
		// Stays -1 for connection, stream or file failures; only a non-2xx status replaces it with
		// the HTTP code.
		int errno = -1;
		try {
			Response response = client.newCall(new Request.Builder().url(request.url).build()).execute();
			if (!response.isSuccessful()) {
				errno = response.code();
				response.body().close();
				throw new IOException("HTTP " + errno);
			}
			// OkHttp reports -1 when the length is unknown, which matches the request's own
			// default.
			request.totalSize = response.body().contentLength();
			request.downloadSize = 0;
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = response.body().byteStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				// Starting at 0 means the first chunk always posts progress; later chunks post
				// only after at least PROGRESS_INTERVAL ms have passed.
				long last = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					request.downloadSize += n;
					long now = System.currentTimeMillis();
					if (now - last >= PROGRESS_INTERVAL) {
						last = now;
						mHandler.sendMessage(Message.obtain(mHandler, MSG_PROGRESS, request));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// A last progress message carries the final byte count, which the throttle may have
			// skipped.
			mHandler.sendMessage(Message.obtain(mHandler, MSG_PROGRESS, request));
			mHandler.sendMessage(Message.obtain(mHandler, MSG_COMPLETE, request));
		} catch (Exception e) {
			CNTrace.d("download " + request.url + " failed: " + e);
			// Removes any partial file so a failed download leaves nothing at filePath.
			file.delete();
			mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, errno, 0, request));
		}
	}

	public static class Builder {

		private Context context;
		private int maxThread = 1;

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setMaxThread(int maxThread) {
			this.maxThread = maxThread;
			return this;
		}

		public DownloadManager build() {
			return new DownloadManager(context, maxThread);
		}
	}
}
