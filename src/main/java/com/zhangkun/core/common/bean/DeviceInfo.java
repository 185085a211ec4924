/*
 * Keeps the device id and the app version code in one shared instance. init fills them, and
 * requests read them when they are built. Until init runs, getIMEI gives null and getVersionCode
 * gives zero. getExtraData rebuilds its map from the stored id and the Build fields on every call.
 */
package com.zhangkun.core.common.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.zk.chameleon.channel.utils.LogUtil;

import java.util.HashMap;

/**
 * Device facts that the union server requests carry.
 */
public class DeviceInfo {
    private static final DeviceInfo sInstance = new DeviceInfo();
    private String imei;
    private int versionCode;

    /**
     * Protected so that a subclass can make its own instance, as the channel layer's DeviceInfo
     * does; each instance needs its own init.
     */
    protected DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Stores the Settings ANDROID_ID in imei.
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, versionCode stays 0.
            LogUtil.e("deviceinfo init catch exception, error message:" + e.getMessage());
        }
    }

    /**
     * A new map each call, so callers may add their own fields.
     */
    public HashMap<String, Object> getExtraData() {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("device_id", imei);
        extra.put("model", Build.MODEL);
        extra.put("brand", Build.BRAND);
        extra.put("os_version", Build.VERSION.RELEASE);
        return extra;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getIMEI() {
        return imei;
    }
}
