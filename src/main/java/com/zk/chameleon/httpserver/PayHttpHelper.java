/*
 * Requests a pay order from the union server through AccountHttpHelper.post and answers with the
 * reply's data object.
 */
package com.zk.chameleon.httpserver;

import com.zk.chameleon.interfaces.UnionCallBack;

import org.json.JSONObject;

import java.util.Map;

public class PayHttpHelper {
    private static final PayHttpHelper sInstance = new PayHttpHelper();

    public static PayHttpHelper getInstance() {
        return sInstance;
    }

    /**
     * Answers the server's order, with its "order_no" and "access_key".
     */
    public void pay(Map<String, Object> params, final UnionCallBack callBack) {
        AccountHttpHelper.post("pay/order", params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                // Only a code 0 reply gets here; optJSONObject gives null when the reply has no
                // data object.
                callBack.onSuccess(answer.optJSONObject("data"));
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        });
    }
}
