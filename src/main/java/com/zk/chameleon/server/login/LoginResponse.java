/*
 * Reads the login reply's data object once into three strings; absent keys read as empty, not
 * null.
 */
package com.zk.chameleon.server.login;

import org.json.JSONObject;

/**
 * The union server's login answer.
 */
public class LoginResponse {
    private final String authorizeCode;
    private final String unionUserAccount;
    private final String user_id;

    /**
     * optString turns a missing key into "" and a number into its text.
     */
    public LoginResponse(JSONObject data) {
        authorizeCode = data.optString("authorize_code");
        unionUserAccount = data.optString("union_user_account");
        user_id = data.optString("user_id");
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public String getUnionUserAccount() {
        return unionUserAccount;
    }

    public String getUser_id() {
        return user_id;
    }
}
