package com.privilin.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.valrerex.sdk.common.util.DeviceUuidFactory;

import com.squareup.okhttp.FormEncodingBuilder;

import java.security.MessageDigest;

/**
 * Device and request values for the API's common form fields (sn, app_id, GUID, hash). Every
 * String result is non-null, because FormEncodingBuilder refuses null.
 */
public class SystemUtils {

	public static final String APP_ID = "10001";

	/** The fields that every request sends: sn, app_id, GUID, SDK and hash. */
	public static FormEncodingBuilder commonForm(Context context) {
		String guid = getGuid();
		return new FormEncodingBuilder().add("sn", getMd5UniqueID(context)).add("app_id", APP_ID)
				.add("GUID", guid).add("SDK", "ChinaMobile").add("hash", getHash(context, guid));
	}

	/** A new GUID for each request. */
	public static String getGuid() {
		return java.util.UUID.randomUUID().toString();
	}

	/** MD5 of the device's stable id: the sn of every request. */
	public static String getMd5UniqueID(Context context) {
		return md5(new DeviceUuidFactory(context).getDeviceUuid().toString());
	}

	/** Signs a request: MD5 over the sn, app_id and GUID that go with it. */
	public static String getHash(Context context, String guid) {
		return md5(getMd5UniqueID(context) + APP_ID + guid);
	}

	/** The IMEI, or the device's MD5 id where the phone gives none. */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			CNTrace.d("getIMEI: " + e);
		}
		return imei == null || imei.length() == 0 ? getMd5UniqueID(context) : imei;
	}

	/** The IMSI, or "none" without a SIM. */
	public static String getImsi(Context context) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			CNTrace.d("getImsi: " + e);
		}
		return imsi == null || imsi.length() == 0 ? "none" : imsi;
	}

	/** "wifi", "mobile" or "none". */
	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
