package com.zk.chameleon.server.pay;

/**
 * Keeps the token of the logged-in user for paying.
 */
public class PayManager {
    private static final PayManager sInstance = new PayManager();
    private String token;

    public static PayManager getInstance() {
        return sInstance;
    }

    /**
     * Each call replaces the earlier token.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
