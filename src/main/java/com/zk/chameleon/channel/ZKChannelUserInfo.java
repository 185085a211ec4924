package com.zk.chameleon.channel;

/**
 * The user the framework hands back to the channel after its own login step.
 */
public class ZKChannelUserInfo {
    private final String accesstoken;
    private final String userId;
    private final String userAccount;

    /**
     * All fields are final, so a new token needs a new instance; null arguments are kept as given.
     */
    public ZKChannelUserInfo(String accesstoken, String userId, String userAccount) {
        this.accesstoken = accesstoken;
        this.userId = userId;
        this.userAccount = userAccount;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
