/*
 * Resolves SDK configuration values by key. getValue compares the key against the public key
 * constants and returns a fixed string for most of them. The device id comes from
 * DeviceUuidFactory built on the given Context, and the instance id is read from stored
 * preferences under "instanceId". Unknown keys fall through to an empty string, and every result
 * is trimmed before it is returned.
 */
package cn.valrerex.sdk.common.config;

import android.content.Context;

import cn.valrerex.sdk.common.util.DeviceUuidFactory;
import cn.valrerex.sdk.common.util.SharedPreferUtil;

public class MetaData {
    /**
     * These are the keys getValue accepts; matching uses equals, so a key differing in case or
     * spacing gets the empty result.
     */
    public static final String VALREREX_INSTANCE_ID = "VALREREX_INSTANCE_ID";
    public static final String VALREREX_DEBUG_MODE = "VALREREX_DEBUG_MODE";
    public static final String VALREREX_CLIENT_ID = "VALREREX_CLIENT_ID";
    public static final String SUNNY_CHANNEL_ID = "SUNNY_CHANNEL_ID";
    public static final String SALES_VERSION = "SALES_VERSION";
    public static final String VALREREX_SDK_NAME = "VALREREX_SDK_NAME";
    public static final String VALREREX_SDK_VERSION = "VALREREX_SDK_VERSION";
    public static final String VALREREX_DEVICE_ID = "VALREREX_DEVICE_ID";
    public static final String VALREREX_DEVICE_TYPE = "VALREREX_DEVICE_TYPE";

    /**
     * @param context
     * @param key
     * @return If normal returns value, otherwise returns empty String.
     */
    public static String getValue(Context context, String key) {
        // Starting from "" makes unmatched keys return an empty string rather than null; a null
        // key also lands here, since the constant's equals(null) is false.
        String value = "";
        if (VALREREX_DEBUG_MODE.equals(key)) {
            value = "false";
        } else if (VALREREX_CLIENT_ID.equals(key)) {
            value = "YOUR_CLIENT_ID";
        } else if (SUNNY_CHANNEL_ID.equals(key)) {
            value = "900000100000007";
        } else if (VALREREX_SDK_NAME.equals(key)) {
            value = "parnter";
        } else if (VALREREX_SDK_VERSION.equals(key)) {
            value = "1.5";
        } else if (VALREREX_DEVICE_ID.equals(key)) {
            // Only this branch and the instance-id branch use context; every other branch returns
            // a literal without touching it.
            value = new DeviceUuidFactory(context).getDeviceUuid().toString();
        } else if (VALREREX_DEVICE_TYPE.equals(key)) {
            value = "ANDROID";
        } else if (VALREREX_INSTANCE_ID.equals(key)) {
            value = SharedPreferUtil.read(context, "instanceId");
        } else if (SALES_VERSION.equals(key)) {
            value = "v1.3*";
        }

        // The trim applies to every branch, so a stored value such as " abc " comes back as "abc".
        return value.trim();
    }

    private static native String getModeFromJNI();

    private static native String getChannelIdFromJNI();

    private static native String getClientIdFromJNI();

    private static native String getVersionFromJNI();

}
