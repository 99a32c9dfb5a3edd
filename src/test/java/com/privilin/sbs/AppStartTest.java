package com.privilin.sbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privilin.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Rule
	public ApiServer api = new ApiServer();

	@Test
	public void registersDeviceAndLoadsCategories() {
		api.answer("api.example/navigate", "{\"page\":{\"total\":\"1\"},\"datalist\":[{\"id\":\"1\",\"name\":\"电视剧\",\"attribute\":[]}]}");
		SbsApplication.catInfoOk = false;
		SbsApplication.loadCategoryPara();
		api.settle();
		assertTrue(SbsApplication.catInfoOk);
		assertEquals("电视剧", SbsApplication.mCategoryInfo.get(0).getName());
		Map<String, String> form = ApiServer.form(api.last("/navigate"));
		assertEquals(32, form.get("sn").length());
	}
}
