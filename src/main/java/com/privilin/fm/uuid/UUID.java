package com.privilin.fm.uuid;

import android.content.Context;

import com.privilin.app.utils.SystemUtils;

/**
 * The device registration values: the channel, device id and sn go in, nativeCal works out the
 * md5 and the device type that activeuser sends.
 */
public class UUID {
	private String chn = "";
	private String deviceid = "";
	private String sn = "";
	private String md5 = "";
	private int type;

	public void setChn(String chn) {
		this.chn = chn;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	/** md5 over chn, deviceid and sn; type 1 where deviceid is an IMEI, 2 otherwise. */
	public void nativeCal(Context context, UUID uuid) {
		uuid.md5 = SystemUtils.md5(uuid.chn + uuid.deviceid + uuid.sn);
		uuid.type = uuid.deviceid.matches("\\d{14,15}") ? 1 : 2;
	}

	public String getMD5() {
		return md5;
	}

	public int getType() {
		return type;
	}
}
