package com.zk.chameleon.channel.common.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zk.chameleon.channel.utils.LogUtil;

/**
 * The app's manifest meta-data: the union ids, the app key and the union server's URL.
 */
public class SdkInfo {
    /**
     * Eager singleton; init must run before any getter answers anything but null.
     */
    private static final SdkInfo sInstance = new SdkInfo();
    private Bundle metaData;

    private SdkInfo() {
    }

    public static SdkInfo getInstance() {
        return sInstance;
    }

    /**
     * If the lookup fails or the manifest has no meta-data, metaData stays null and every getter
     * answers null.
     */
    public void init(Context context) {
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo init catch exception, error message:" + e.getMessage());
        }
    }

    /**
     * The value as a string, integers too; null when the key is absent.
     */
    public String getMetaData(String key) {
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getAppId() {
        return getMetaData("zk_app_id");
    }

    public String getUnionChannel() {
        return getMetaData("zk_union_channel");
    }

    public String getChannelAppId() {
        // The channel's own app id, apart from the union app_id above.
        return getMetaData("zk_xiaomi_appid");
    }
}
