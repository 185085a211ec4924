/*
 * Builds the fields that each union server request carries, and signs a request map with an md5
 * over its sorted fields plus the app key. The public fields come from SdkInfo and from the
 * channel layer's DeviceInfo, so both need init first.
 */
package com.zk.chameleon.channel.common.bean;

import com.zk.chameleon.channel.utils.LogUtil;
import com.zk.chameleon.channel.utils.TimeUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The fields every union server request carries, and its sign.
 */
public class ServiceInfo {
    public static Map<String, Object> getServerPublicParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", SdkInfo.getInstance().getAppId());
        params.put("ad_id", SdkInfo.getInstance().getUnionChannel());
        params.put("time", TimeUtil.unixTimeString());
        // The channel layer's DeviceInfo, whose instance is separate from the core one and needs
        // its own init.
        params.put("clientid", DeviceInfo.getInstance().getIMEI());
        params.put("app_version", "" + DeviceInfo.getInstance().getVersionCode());
        return params;
    }

    /**
     * md5 of the present fields as sorted key=value pairs joined by '&', then the app key.
     */
    public static void putSign(Map<String, Object> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap fixes the order by key, so {b=2, a=1} gives a=1&b=2& before the key. Null values
        // print as null, and a sign already in the map is signed too.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append(SdkInfo.getInstance().getMetaData("zk_app_key"));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // %032x restores the leading zeros that BigInteger drops, so the sign is always 32 hex
            // digits.
            params.put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("putSign: " + e.getMessage());
        }
    }
}
