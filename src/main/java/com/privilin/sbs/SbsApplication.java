/*
 * Sets up process-wide state when the application starts: it loads user settings, records the
 * screen size in portrait order, registers the device with a server, requests the category list
 * and then loads a native library. Results are kept in static fields that other screens read
 * directly, such as mScreenWidth, mScreenHeight and mCategoryInfo. The category request runs
 * asynchronously, and its callback parses the reply and posts the list to mHandler, which sets
 * catInfoOk once a non-empty list arrives. mContext is assigned before deviceRegister and
 * initCategoryInfo because loadCategoryPara reads it to build its request.
 */
package com.privilin.sbs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.valrerex.sdk.common.ValreRexApplication;

import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SystemUtils;
import com.privilin.fm.uuid.UUID;
import com.privilin.sbs.activity.mine.helper.UserSettingManager;
import com.privilin.sbs.entity.CategoryInfo;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

public class SbsApplication extends ValreRexApplication {

	private static Handler mSDKHandler;

	public static void setHandler(Handler _handler) {
		mSDKHandler = _handler;
	}

	public static Handler getHandler() {
		return mSDKHandler;
	}

	/**
	 * Stays false until mHandler receives a non-empty category list; nothing shown sets it back to
	 * false.
	 */
	public static boolean catInfoOk=false;
	
	public static Context mContext;

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Width holds the shorter screen side and height the longer one, whatever the orientation at
	 * start-up; both stay zero until initMetrics runs.
	 */
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;
	public  DisplayMetrics mDisplayMetrics;
	public static String splashAdString;
	public static ArrayList<CategoryInfo> mCategoryInfo;
	
	@Override
	public void onCreate() {
		super.onCreate();
		UserSettingManager.loadUserSettings(getBaseContext());

		initMetrics();
		
		mContext = this;
		
		deviceRegister();
		
		initCategoryInfo();
		
		
		System.loadLibrary("mg20pbase");
		
	}

	private void initCategoryInfo() {
		
		loadCategoryPara();
		
	}
	/**
	 * Receives the parsed category list from the network callback; a null or empty list stores the
	 * field but leaves catInfoOk as it was.
	 */
	public static Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case Configuration.CATEGOTY_INFO_FLAG:
				mCategoryInfo = ( ArrayList<CategoryInfo> )(msg.obj);
				if ( mCategoryInfo != null && mCategoryInfo.size()>0 ){
					catInfoOk = true;
				}
				
				break;
			default:
				break;
			}
		}
	};


	/**
	 * The GUID is taken once so that the same value is both sent and fed into the hash; mContext
	 * must already be set, since the serial and the hash are computed from it.
	 */
	public static void loadCategoryPara(){
		String guid = SystemUtils.getGuid();
		
		RequestBody formBody = new FormEncodingBuilder()
		.add("sn", SystemUtils.getMd5UniqueID(mContext))
		.add("app_id", SystemUtils.APP_ID)
		.add("GUID", guid)
		.add("SDK", "ChinaMobile")
		.add("hash", SystemUtils.getHash(mContext, guid))
		.build();
		Request request = new Request.Builder()
		.url("http://api.example/navigate")
		.post(formBody)
		.build();
		OkHttpUtil.enqueue(request, new Callback() {
			private JSONObject json;

			@Override
			public void onFailure(Request request, IOException e) {
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// Runs on OkHttp's worker thread. Failures, unsuccessful responses and answers that
				// don't parse are dropped, leaving catInfoOk unchanged.
				if ( response.isSuccessful() ){
					String result = response.body().string();
					try {
						json = new JSONObject( result );
						// The total is read as a string from the page object and parsed; a missing
						// or non-numeric value throws, is caught below, and no message is sent.
						int total = Integer.parseInt(json.optJSONObject("page").optString("total"));
						if (total > 0) {
							// A new list replaces the old one only when total is positive; with a
							// total of 0 the message carries whatever mCategoryInfo already held.
							mCategoryInfo = new ArrayList<CategoryInfo>();
							JSONArray json_array = json.optJSONArray("datalist");
							for (int i = 0; i < json_array.length(); i++) {
								JSONObject json_object = json_array.getJSONObject(i);
								CategoryInfo category = new CategoryInfo(json_object);
								mCategoryInfo.add(category);
							}
						}
						// Posting through the handler moves the update of catInfoOk off the worker
						// thread and onto the handler's thread.
						mHandler.sendMessage(Message.obtain(mHandler, Configuration.CATEGOTY_INFO_FLAG, mCategoryInfo));
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// The unread body is closed on this path so the connection is released.
					response.body().close();
				}
			}
		});
	}
	
	private void initMetrics() {
		mDisplayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(mDisplayMetrics);

		// Example: a 1080x1920 portrait display and a 1920x1080 landscape one both give a width of
		// 1080 and a height of 1920.
		if (mDisplayMetrics.heightPixels > mDisplayMetrics.widthPixels) {
			mScreenHeight = mDisplayMetrics.heightPixels;
			mScreenWidth = mDisplayMetrics.widthPixels;
		} else {
			mScreenHeight = mDisplayMetrics.widthPixels;
			mScreenWidth = mDisplayMetrics.heightPixels;
		}
	}
	
	
	/**
	 * Fills a UUID object with the channel, IMEI and serial, then lets nativeCal produce an md5
	 * and a type. These values are posted together with device and network details, and the reply
	 * body is read and discarded.
	 */
	private void deviceRegister(){
		
		UUID mUuid = new UUID();
		
		String m_PublishChannel = Configuration.PUBLISH_CHANNEL;
		mUuid.setChn(m_PublishChannel);
		
		Context mContext = this;
		String devID = SystemUtils.getIMEI(mContext);
		mUuid.setDeviceid(devID);
	
		String sn = SystemUtils.getMd5UniqueID(mContext);
		mUuid.setSn(sn);	
		
		// getMD5 and getType are read only after this call, which receives the fully populated
		// object.
		mUuid.nativeCal(mContext, mUuid);
		
		String md5 = mUuid.getMD5();
		int type = mUuid.getType();
		
		String guid = SystemUtils.getGuid(); 
		
		RequestBody formBody = new FormEncodingBuilder()
		.add("type", Integer.toString(type))
		.add("SDK", "ChinaMobile")
		.add("md5", md5)
		.add("serialno", sn)
		.add("deviceid", devID)
		.add("imsi", SystemUtils.getImsi(mContext))
		.add("phonetype", android.os.Build.MODEL)
		.add("nettype", SystemUtils.getNetType(getApplicationContext()))
		.add("os", android.os.Build.VERSION.RELEASE)
		.add("SDK", "ChinaMobile")
		.add("app_id", SystemUtils.APP_ID)
		.add("GUID", guid)
		.add("hash", SystemUtils.getHash(mContext, guid))
		.build();
	
		Request request = new Request.Builder()
		.url("http://api.example/activeuser")
		.post(formBody)
		.build();
	
		OkHttpUtil.enqueue(request, new Callback() {
		
			@Override
			public void onResponse(Response response) throws IOException {
				// Reading the body to the end consumes the response so its connection can be
				// reused; the content itself is not used.
				response.body().string();
			}
			@Override
			public void onFailure(Request request, IOException e) {
			}
		});
	}
	
	
}
