package com.zk.chameleon.channel.common.bean;

/**
 * The channel layer's device facts; filled by init, apart from the core layer's instance.
 */
public class DeviceInfo extends com.zhangkun.core.common.bean.DeviceInfo {
    /**
     * ServiceInfo reads clientid and app_version from this instance.
     */
    private static final DeviceInfo sInstance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return sInstance;
    }
}
