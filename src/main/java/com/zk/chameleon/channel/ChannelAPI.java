/*
 * Declares the calls a host makes on a channel: setup, login and logout, two pay forms, exit, role
 * reports and forwarded activity events. The outcomes of init, login, logout, buy and exit come
 * back through IDispatcherCb.onFinished as a code and JSON data, not as return values.
 */
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * What the channel framework calls on a channel; each channel adapter implements it.
 */
public abstract class ChannelAPI {
    public abstract void init(Activity activity, IDispatcherCb iDispatcherCb);

    public abstract void logout(Activity activity, IDispatcherCb iDispatcherCb);

    /**
     * The test expects a logout after login to reach this listener's onAccountLogout.
     */
    public abstract void login(Activity activity, IDispatcherCb iDispatcherCb, IAccountActionListener accountActionListener);

    public abstract boolean onLoginRsp(ZKChannelUserInfo userInfo);

    /**
     * The longer form also carries the role's level, silver, vip, guild and server name;
     * totalCharge is an int in both forms.
     */
    public abstract void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId, String productName, int productAmount, String productDesc, String roleId, String roleName, String roleLevel, int silver, String vip, String guild, String server, String serverId, String extendInfo, IDispatcherCb iDispatcherCb);

    public abstract void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId, String productName, int productAmount, String productDesc, String roleId, String roleName, String serverId, String extendInfo, IDispatcherCb iDispatcherCb);

    public abstract void exit(Activity activity, IDispatcherCb iDispatcherCb);

    /**
     * The activity callbacks below pass the host's events through, and each one takes the activity
     * the event came from.
     */
    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onRestart(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void onStart(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onBackPressed(Activity activity);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * logType picks the role event. jsonObject holds role fields such as role_id, role_level and
     * server_id, which the test sends as strings.
     */
    public abstract boolean logReport(Activity activity, InfomationType logType, JSONObject jsonObject);
}
