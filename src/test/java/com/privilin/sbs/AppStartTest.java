/*
 * Application start-up is checked against canned server replies. onCreate is expected to post a
 * device registration form to /activeuser and to fill the static category list from the navigate
 * reply. A failed, empty or malformed category reply must leave the catInfoOk flag false. The
 * metadata lookup must give a stable 36-character device id and empty strings for other keys.
 * catInfoOk and mCategoryInfo are static fields on SbsApplication, so the @Before step resets them
 * and one test's loaded categories cannot carry into the next.
 */
package com.privilin.sbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.privilin.ApiServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.valrerex.sdk.common.config.MetaData;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Rule
	public ApiServer api = new ApiServer();

	@Before
	public void clear() {
		SbsApplication.catInfoOk = false;
		SbsApplication.mCategoryInfo = null;
	}

	@Test
	public void startRegistersDeviceAndLoadsCategories() {
		// Two categories are returned, and only the first has an attribute list. Its first value
		// id "0" is what the last assertion reads through four levels of nesting.
		api.answer("api.example/navigate", "{\"page\":{\"total\":\"2\"},\"datalist\":["
				+ "{\"id\":\"1\",\"name\":\"电视剧\",\"attribute\":[{\"attrib_value\":[{\"id\":\"0\"}]}]},"
				+ "{\"id\":\"2\",\"name\":\"综艺\",\"attribute\":[]}]}");
		api.answer("/activeuser", "{}");
		// onCreate is called directly on the Robolectric application so start-up runs again with
		// the answers above in place, and settle lets its requests reach them.
		RuntimeEnvironment.getApplication().onCreate();
		api.settle();

		Map<String, String> form = ApiServer.form(api.last("/activeuser"));
		// Each of these twelve form fields must be present and non-empty. A missing field makes
		// form.get return null, so the check fails with a NullPointerException rather than with
		// the field name as message.
		for (String field : new String[] { "type", "SDK", "md5", "serialno", "deviceid", "imsi",
				"phonetype", "nettype", "os", "app_id", "GUID", "hash" }) {
			assertFalse(field, form.get(field).isEmpty());
		}
		// 32 characters is the length of an MD5 digest written in hex.
		assertEquals(32, form.get("md5").length());
		assertTrue(SbsApplication.catInfoOk);
		assertEquals(2, SbsApplication.mCategoryInfo.size());
		assertEquals("0", SbsApplication.mCategoryInfo.get(0).getAttribute().get(0).getAttrib_value().get(0).getId());
	}

	@Test
	public void emptyOrMissingCategoriesLeaveCatInfoOkFalse() {
		// Three failure shapes are tried in turn against the same static flag: a total of 0 with
		// an empty list, an HTTP 500, and a body without the page object.
		api.answer("api.example/navigate", "{\"page\":{\"total\":\"0\"},\"datalist\":[]}");
		SbsApplication.loadCategoryPara();
		api.settle();
		assertFalse(SbsApplication.catInfoOk);

		api.answer("api.example/navigate", new com.squareup.okhttp.mockwebserver.MockResponse().setResponseCode(500));
		SbsApplication.loadCategoryPara();
		api.settle();
		assertFalse(SbsApplication.catInfoOk);

		// an answer without its page object is dropped; nothing escapes the worker thread
		final Throwable[] escaped = new Throwable[1];
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler records any exception thrown on a background thread, so a null
		// afterwards shows that the malformed reply did not escape its thread.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> escaped[0] = e);
		try {
			api.answer("api.example/navigate", "{\"datalist\":[]}");
			SbsApplication.loadCategoryPara();
			api.settle();
		} finally {
			// The handler is restored in finally so that a failing run does not leave this handler
			// for later tests.
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		assertNull(escaped[0]);
		assertFalse(SbsApplication.catInfoOk);
	}

	@Test
	public void metaDataAnswersEveryKey() {
		Context context = RuntimeEnvironment.getApplication();
		String id = MetaData.getValue(context, MetaData.VALREREX_DEVICE_ID);
		// The device id must be 36 characters long and equal on a second call, so the value is
		// expected to stay fixed rather than change per call.
		assertEquals(36, id.length());
		assertEquals(id, MetaData.getValue(context, MetaData.VALREREX_DEVICE_ID));
		// Keys without a value answer with an empty string, not null, and the client id must
		// differ from the device id.
		assertEquals("", MetaData.getValue(context, MetaData.VALREREX_INSTANCE_ID));
		assertEquals("", MetaData.getValue(context, "UNKNOWN"));
		assertNotEquals(id, MetaData.getValue(context, MetaData.VALREREX_CLIENT_ID));
	}
}
