/*
 * Connects the generic channel interface to the UnionXiaoMiSDK singleton. Login, payment, exit and
 * lifecycle calls are forwarded to the SDK, and its callbacks become integer codes passed to
 * IDispatcherCb.onFinished. Three fields carry state between calls: the activity saved by init,
 * the access token saved by onLoginRsp, and the account listener saved by login. init must run
 * before onLoginRsp, and onLoginRsp before buy or logReport, or those calls pass a null activity
 * or token. logReport turns a JSON role event into a RoleInfo, fills in defaults, and sends it to
 * a RoleManager according to the event type.
 */
package com.zk.xg.xiaomi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zhangkun.core.common.bean.RoleInfo;
import com.zhangkun.core.server.role.RoleManager;
import com.zk.chameleon.channel.ChannelAPI;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.JsonMaker;
import com.zk.chameleon.channel.ZKChannelUserInfo;
import com.zk.chameleon.channel.common.bean.DeviceInfo;
import com.zk.chameleon.channel.common.bean.PayInfo;
import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.chameleon.channel.common.bean.UnionUserInfo;
import com.zk.chameleon.channel.utils.LogUtil;
import com.zk.chameleon.interfaces.ExitCallBack;
import com.zk.chameleon.interfaces.UnionCallBack;
import com.zk.chameleon.server.login.LoginResponse;

import org.json.JSONObject;

public class ZhangKunXMChannelAPI extends ChannelAPI {

    /**
     * Set at the end of init and read only by onLoginRsp, so it stays null until init has run.
     */
    private Activity activity;
    /**
     * Set by onLoginRsp and copied into every PayInfo and role report; before a login response
     * arrives those carry null.
     */
    private String accessToken;
    /**
     * Set by login but read by the logout callback registered in init, so a logout event before
     * any login is dropped by the null check.
     */
    private IAccountActionListener accountActionListener;

    @Override
    public void init(Activity activity, final IDispatcherCb iDispatcherCb) {
        SdkInfo.getInstance().init(activity);
        DeviceInfo.getInstance().init(activity);

        // Registered before SDK init so logout events are handled from the start. The listener
        // field is read only when the event fires, so a listener passed to a later login is still
        // reached. Failures are ignored.
        UnionXiaoMiSDK.getInstance().setLogoutCallBack(new UnionCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (accountActionListener != null) {
                    accountActionListener.onAccountLogout();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });

        UnionXiaoMiSDK.getInstance().init(activity, new UnionCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The SDK's success result is unboxed as an int and forwarded unchanged as the
                // dispatcher code, so it must be a non-null Integer.
                int code = (int) result;
                iDispatcherCb.onFinished(code, null);
            }

            @Override
            public void onFailure(String msg) {
                // The failure message is dropped and the fixed code 1008 is reported.
                iDispatcherCb.onFinished(1008, null);
            }
        });
        this.activity = activity;
    }

    @Override
    public void logout(Activity activity, IDispatcherCb iDispatcherCb) {
        // iDispatcherCb is never called here; the outcome arrives through the logout callback set
        // up in init, which notifies the account listener.
        UnionXiaoMiSDK.getInstance().logout(activity);
    }


    @Override
    public void login(Activity activity, final IDispatcherCb iDispatcherCb, IAccountActionListener accountActionListener) {
        // Stored before the SDK login starts so a logout callback firing during or after login can
        // reach it.
        this.accountActionListener = accountActionListener;
        UnionXiaoMiSDK.getInstance().login(activity, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // On success the SDK's authorize code is wrapped by JsonMaker and reported with
                // code 0; on failure code 4 is reported with no data.
                String code = loginResponse.getAuthorizeCode();
                iDispatcherCb.onFinished(0, JsonMaker.makeLoginResponse(code));
            }

            @Override
            public void onFailure(String msg) {
                iDispatcherCb.onFinished(4, null);
            }
        });
    }


    @Override
    public boolean onLoginRsp(ZKChannelUserInfo userInfo) {
        // The token is kept for later payments and role reports. Then the user id, account and
        // token are repackaged for the SDK, together with the activity saved by init. The method
        // returns false on every call.
        this.accessToken = userInfo.getAccesstoken();
        UnionUserInfo unionUserInfo = new UnionUserInfo();
        unionUserInfo.setAccess_token(accessToken);
        unionUserInfo.setUnion_user_id(userInfo.getUserId());
        unionUserInfo.setUnion_user_account(userInfo.getUserAccount());
        UnionXiaoMiSDK.getInstance().onLoginRsp(activity, unionUserInfo);
        return false;
    }

    /**
     * This overload takes extra role fields (roleLevel, silver, vip, guild, server) but builds the
     * same PayInfo as the shorter overload, so those values are not sent.
     */
    @Override
    public void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId, String productName, int productAmount, String productDesc, String roleId, String roleName, String roleLevel, int silver, String vip, String guild, String server, String serverId, String extendInfo, final IDispatcherCb iDispatcherCb) {
        LogUtil.d("==ZhangKunXMChannelAPI", "buy1");

        PayInfo payInfo = new PayInfo();
        payInfo.setOut_trade_no(outTradeNo);
        payInfo.setTotal_charge(totalCharge);
        payInfo.setAccess_token(accessToken);
        payInfo.setAsync_callback_url(asyncCallbackUrl);
        payInfo.setProduct_id(productId);
        payInfo.setProduct_name(productName);
        payInfo.setProduct_amount(productAmount);
        payInfo.setProduct_desc(productDesc);
        // Integer rate, product units per 100 of the charge. For example, productAmount 60 and
        // totalCharge 600 give 6000 / 600 = 10. totalCharge must be nonzero, or the division
        // throws ArithmeticException. productAmount * 100 is an int product and wraps above
        // Integer.MAX_VALUE.
        payInfo.setRate(productAmount * 100 / totalCharge);
        payInfo.setRole_id(roleId);
        payInfo.setRole_name(roleName);
        payInfo.setServer_id(serverId);
        payInfo.setExtend(extendInfo);
        // Currency and pay type are fixed for every order regardless of the arguments.
        payInfo.setCurrency_code("CNY");
        payInfo.setPay_type(91);

        // Payment success reports 0 and any failure reports 11; the SDK's message is discarded.
        UnionXiaoMiSDK.getInstance().pay(activity, payInfo, new UnionCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                iDispatcherCb.onFinished(0, null);
            }

            @Override
            public void onFailure(String msg) {
                iDispatcherCb.onFinished(11, null);
            }
        });
    }

    /**
     * Same flow as the longer overload; the PayInfo is built field for field identically.
     */
    @Override
    public void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId, String productName, int productAmount, String productDesc, String roleId, String roleName, String serverId, String extendInfo, final IDispatcherCb iDispatcherCb) {
        LogUtil.d("==ZhangKunXMChannelAPI", "buy2");

        PayInfo payInfo = new PayInfo();
        payInfo.setOut_trade_no(outTradeNo);
        payInfo.setTotal_charge(totalCharge);
        payInfo.setAccess_token(accessToken);
        payInfo.setAsync_callback_url(asyncCallbackUrl);
        payInfo.setProduct_id(productId);
        payInfo.setProduct_name(productName);
        payInfo.setProduct_amount(productAmount);
        payInfo.setProduct_desc(productDesc);
        payInfo.setRate(productAmount * 100 / totalCharge);
        payInfo.setRole_id(roleId);
        payInfo.setRole_name(roleName);
        payInfo.setServer_id(serverId);
        payInfo.setExtend(extendInfo);
        payInfo.setCurrency_code("CNY");
        payInfo.setPay_type(91);

        UnionXiaoMiSDK.getInstance().pay(activity, payInfo, new UnionCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                iDispatcherCb.onFinished(0, null);
            }

            @Override
            public void onFailure(String msg) {
                iDispatcherCb.onFinished(11, null);
            }
        });
    }

    @Override
    public void exit(Activity activity, final IDispatcherCb iDispatcherCb) {
        // The player's choice maps to code 0 for leaving the game and 1 for staying.
        UnionXiaoMiSDK.getInstance().exit(activity, new ExitCallBack() {
            @Override
            public void onExitGame() {
                iDispatcherCb.onFinished(0, null);
            }

            @Override
            public void onContinueGame() {
                iDispatcherCb.onFinished(1, null);
            }
        });
    }

    /**
     * The lifecycle hooks below forward to the SDK singleton; the configuration-change,
     * save-state, start, back-press and permission hooks do nothing.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        UnionXiaoMiSDK.getInstance().onCreate(activity, savedInstanceState);

    }

    @Override
    public void onPause(Activity activity) {
        UnionXiaoMiSDK.getInstance().onPause(activity);

    }

    @Override
    public void onResume(Activity activity) {
        UnionXiaoMiSDK.getInstance().onResume(activity);

    }

    @Override
    public void onStop(Activity activity) {
        UnionXiaoMiSDK.getInstance().onStop(activity);

    }

    @Override
    public void onDestroy(Activity activity) {
        UnionXiaoMiSDK.getInstance().onDestroy(activity);

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onRestart(Activity activity) {
        UnionXiaoMiSDK.getInstance().onRestart(activity);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any exception from the SDK is printed and swallowed so it never reaches the host
        // activity's result handling. The activity argument is not passed on.
        try {
            UnionXiaoMiSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        UnionXiaoMiSDK.getInstance().onNewIntent(activity, intent);

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean logReport(Activity activity, InfomationType logType, JSONObject jsonObject) {
        // This is the core DeviceInfo class, separate from the channel DeviceInfo initialised in
        // init; it is initialised on each report.
        com.zhangkun.core.common.bean.DeviceInfo.getInstance().init(activity);

        // optString returns "" for a missing key, and each empty value is replaced with "0" or
        // "unknow". For example, a missing role_level becomes "0", which parses to level 0 below.
        String roleId = jsonObject.optString("role_id").equals("") ? "0" : jsonObject.optString("role_id");
        String roleName = jsonObject.optString("role_name").equals("") ? "unknow" : jsonObject.optString("role_name");
        String roleLevel = jsonObject.optString("role_level").equals("") ? "0" : jsonObject.optString("role_level");
        String serverId = jsonObject.optString("server_id").equals("") ? "0" : jsonObject.optString("server_id");
        String serverName = jsonObject.optString("server_name").equals("") ? "unknow" : jsonObject.optString("server_name");
        LogUtil.d("===logReport", "logType:2" + logType);
        String vip = jsonObject.optString("vip").equals("") ? "0" : jsonObject.optString("vip");
        String union = jsonObject.optString("union").equals("") ? "unknow" : jsonObject.optString("union");
        String coinBalance = jsonObject.optString("balance").equals("") ? "0" : jsonObject.optString("balance");
        // Numeric times default to 0 when absent or not convertible.
        long create_time = jsonObject.optLong("create_time",0);
        long repo_time = jsonObject.optLong("repo_time",0);

        LogUtil.d("===logReport", "logType:1" + logType);
        // The ogame_id meta-data must be a decimal integer string, otherwise parseInt throws
        // NumberFormatException and the report aborts.
        int ogameId = Integer.parseInt(SdkInfo.getInstance().getMetaData("ogame_id"));
        LogUtil.d("===logReport", "logType:1" + logType);
        RoleInfo info = new RoleInfo();
        info.setRole_id_s(roleId);
        info.setRoleName(roleName);
        // role_level and server_id must be numeric when present; a value like "abc" throws
        // NumberFormatException, which logReport does not catch.
        info.setRoleLevel(Integer.parseInt(roleLevel));
        info.setServerID(Long.parseLong(serverId));
        info.setServerName(serverName);
        info.setVipLevel(vip);
        info.setGroupName(union);
        info.setGameCoin(coinBalance);
        info.setRole_cts(create_time);
        // Falls back to "0" when the zk_server_zone meta-data is absent.
        info.setServer_zone(SdkInfo.getInstance().getMetaData("zk_server_zone")==null?"0":SdkInfo.getInstance().getMetaData("zk_server_zone"));
        LogUtil.d("===logReport", "logType:3" + logType);

        RoleManager manager = new RoleManager();
        if (info.getRole_id_s() == null){
            info.setRole_id_s(String.valueOf(info.getRoleID()));
        }
        LogUtil.d("===logReport", "logType:" + logType);
        LogUtil.d("===logReport", "RoleInfo:" + info.toString());
        // Entering the login or game server and creating a role all send type 0 through
        // reportRoleLoginInfo. A level-up sends type 1 through reportRoleLevelUp. Other event
        // types send nothing. Every callback is empty, so the outcome of a report never reaches
        // the caller.
        switch (logType) {

            case ENTER_LOGIN_SERVER:
            case ENTER_GAME_SERVER:
                info.setType(0);
                manager.reportRoleLoginInfo(accessToken, ogameId, info, new com.zhangkun.core.interfaces.UnionCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;

            case ROLE_CREATE:
                info.setType(0);
                manager.reportRoleLoginInfo(accessToken, ogameId, info, new com.zhangkun.core.interfaces.UnionCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;

            case ROLE_LEVEL_UP:
                info.setType(1);
                manager.reportRoleLevelUp(accessToken, ogameId, info, new com.zhangkun.core.interfaces.UnionCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });

            default:
                break;
        }
        // Returns false whichever event was reported.
        return false;
    }
}
