package com.privilin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A MockWebServer that the app reaches as its HTTP proxy, answering each path (optionally for
 * one host) with the JSON a test gives, and recording what the app sent.
 */
public class ApiServer extends ExternalResource {
	private final MockWebServer server = new MockWebServer();
	private final Map<String, MockResponse> answers = new HashMap<String, MockResponse>();
	public final List<RecordedRequest> requests = new ArrayList<RecordedRequest>();

	@Override
	protected void before() throws Throwable {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				synchronized (requests) {
					requests.add(request);
				}
				String host = request.getHeader("Host");
				String path = request.getPath().replaceFirst("^http://[^/]+", "").replaceFirst("\\?.*", "");
				MockResponse r = answers.get(host + path);
				if (r == null) r = answers.get(path);
				return r != null ? r : new MockResponse().setResponseCode(404);
			}
		});
		server.start();
		ConnectionPool.getDefault().evictAll();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@Override
	protected void after() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		try {
			server.shutdown();
		} catch (Exception ignored) {
		}
	}

	/** Answers path (on any host, or "host/path" for one host) with body. */
	public ApiServer answer(String key, String body) {
		answers.put(key, new MockResponse().setBody(body));
		return this;
	}

	public ApiServer answer(String key, MockResponse response) {
		answers.put(key, response);
		return this;
	}

	/** Waits until no request has come for a while, running the main looper in between. */
	public void settle() {
		int seen = -1, quiet = 0;
		while (quiet < 4) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			int now = count();
			quiet = now == seen ? quiet + 1 : 0;
			seen = now;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's tap in the middle of v, through its window so that what lies over v counts, then settle(). */
	public void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	public int count() {
		synchronized (requests) {
			return requests.size();
		}
	}

	/** The last request to path, or null. */
	public RecordedRequest last(String path) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).getPath().replaceFirst("^http://[^/]+", "").equals(path)) {
					return requests.get(i);
				}
			}
		}
		return null;
	}

	/** The form fields of a POST. */
	public static Map<String, String> form(RecordedRequest request) {
		Map<String, String> form = new HashMap<String, String>();
		try {
			for (String pair : request.getBody().readUtf8().split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return form;
	}
}
