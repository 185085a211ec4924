/*
 * Builds the login answer JSON holding one authorize_code; a JSONException is only logged, and the
 * object comes back empty.
 */
package com.zk.chameleon.channel;

import com.zk.chameleon.channel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {
    public static JSONObject makeLoginResponse(String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("authorize_code", code);
        } catch (JSONException e) {
            LogUtil.e("makeLoginResponse: " + e.getMessage());
        }
        return json;
    }
}
