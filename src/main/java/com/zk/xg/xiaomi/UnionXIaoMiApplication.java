/*
 * An Application subclass that sets up the shared SdkInfo with the application context when the
 * process starts, before any activity runs.
 */
package com.zk.xg.xiaomi;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.chameleon.channel.utils.LogUtil;

public class UnionXIaoMiApplication extends Application {
    public static MiAppInfo appInfo ;
    @Override
    public void onCreate() {
        super.onCreate();
        SdkInfo.getInstance().init(this);
    }

    /**
     * Reads one manifest meta-data value as a string, returning null when the package lookup fails
     * or no meta-data exists; a missing key becomes the text "null" through String.valueOf.
     */
    private String getMetaData(String key) {
        ApplicationInfo appInfo;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
        if (appInfo.metaData != null) {
            return String.valueOf(appInfo.metaData.get(key));
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }
        return null;
    }
}
