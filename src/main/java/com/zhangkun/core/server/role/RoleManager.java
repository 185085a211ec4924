/*
 * Turns a RoleInfo into a role/report request and adds the token, the game id and the device map.
 * It then maps the server's answer to a Boolean callback. Login reports and level-up reports take
 * the same path; only the type set on info differs.
 */
package com.zhangkun.core.server.role;

import com.zhangkun.core.common.bean.DeviceInfo;
import com.zhangkun.core.common.bean.RoleInfo;
import com.zhangkun.core.interfaces.UnionCallBack;
import com.zk.chameleon.httpserver.AccountHttpHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends role reports to the union server; the role's type tells login (0) from level-up (1).
 */
public class RoleManager {
    /**
     * Sends the same request as reportRoleLevelUp, so set the type on info before calling.
     */
    public void reportRoleLoginInfo(String token, int ogameId, RoleInfo info, UnionCallBack<Boolean> callBack) {
        report(token, ogameId, info, callBack);
    }

    public void reportRoleLevelUp(String token, int ogameId, RoleInfo info, UnionCallBack<Boolean> callBack) {
        report(token, ogameId, info, callBack);
    }

    private void report(String token, int ogameId, RoleInfo info, final UnionCallBack<Boolean> callBack) {
        Map<String, Object> params = info.toMap();
        params.put("access_token", token);
        params.put("ogame_id", ogameId);
        // The core DeviceInfo's map, sent nested under extra.
        params.put("extra", DeviceInfo.getInstance().getExtraData());
        AccountHttpHelper.post("role/report", params, new com.zk.chameleon.interfaces.UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                // The reply body is dropped, and success always answers true, on the main thread
                // where post delivers it.
                callBack.onSuccess(true);
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        });
    }
}
