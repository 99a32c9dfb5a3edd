/*
 * Checks that the download manager writes a served body to the requested path and reports its
 * callbacks in order on the main thread. It also checks that an HTTP error ends in an error
 * callback and leaves no file. The download helper builds a single-thread manager, enqueues one
 * request, attaches a recording listener and then settles the test server. Both tests then assert
 * on the events list that the listener fills.
 */
package com.privilin.sbs.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.privilin.ApiServer;
import com.squareup.okhttp.mockwebserver.MockResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	@Rule
	public ApiServer api = new ApiServer();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The listener fills this in callback order; JUnit makes a new test instance per test, so the
	 * two tests' events never mix.
	 */
	private final List<String> events = new ArrayList<String>();

	/** Enqueues url, then adds a listener that records each callback and whether it ran on the main thread. */
	private void download(String url, File file) {
		DownloadManager manager = new DownloadManager.Builder().setContext(RuntimeEnvironment.getApplication()).setMaxThread(1).build();
		manager.enqueue(new DownloadRequest(url, file.getAbsolutePath()));
		manager.addDownloadListener(new DownloadListener() {
			private void add(String e) {
				// A callback that runs off the main looper gets a prefix, so the exact-string
				// asserts below fail for it.
				events.add(Looper.myLooper() == Looper.getMainLooper() ? e : "off-main " + e);
			}

			public void onIdie(DownloadRequest r) { add("idle"); }

			public void onStart(DownloadRequest r) { add("start"); }

			public void onProgress(DownloadRequest r) { add("progress " + r.getDownloadSize() + "/" + r.getTotalSize()); }

			public void onError(DownloadRequest r, int errno) { add("error " + errno); }

			public void onComplete(DownloadRequest r) { add("complete"); }
		});
		api.settle();
	}

	@Test
	public void downloadsBodyToPathWithCallbacksInOrderOnMainThread() throws Exception {
		StringBuilder body = new StringBuilder();
		// Each pass appends four ASCII characters, so 3000 passes give 12000 bytes, the size the
		// last progress event must report.
		for (int i = 0; i < 3000; i++) body.append("apk").append(i % 10);
		api.answer("update.example/sbsplayer.apk", body.toString());
		File file = new File(tmp.getRoot(), "sbsplayer.apk");
		download("http://update.example/sbsplayer.apk", file);
		assertEquals(body.toString(), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertEquals("idle", events.get(0));
		assertEquals("start", events.get(1));
		assertEquals("progress 12000/12000", events.get(events.size() - 2));
		assertEquals("complete", events.get(events.size() - 1));
		// Every event between start and complete must be a progress report, but their count is not
		// fixed.
		for (String e : events.subList(2, events.size() - 1)) assertTrue(e, e.startsWith("progress "));
	}

	@Test
	public void httpErrorGivesOnErrorWithStatusAndNoFile() {
		api.answer("/sbsplayer.apk", new MockResponse().setResponseCode(500).setBody("oops"));
		File file = new File(tmp.getRoot(), "sbsplayer.apk");
		download("http://update.example/sbsplayer.apk", file);
		// An exact match: no progress event comes after the 500 response, and errno carries the
		// HTTP status.
		assertEquals("[idle, start, error 500]", events.toString());
		assertTrue(!file.exists());
	}
}
