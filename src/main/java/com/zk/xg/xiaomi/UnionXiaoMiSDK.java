/*
 * Connects the game's IUnionYSdk contract to the MiCommplatform SDK and the project's own servers.
 * init reports an activation to the account server, login runs the Mi login and then exchanges its
 * uid and session for a server login, pay creates a server order and passes its number to
 * miUniPay, and exit hands over to miAppExit. The static activity stored by init is used for the
 * user-agreement call in both miagree and login, and the uid saved during login is sent as the
 * user info of every later purchase. Callers must call setLogoutCallBack before init, and init and
 * login before pay.
 */
package com.zk.xg.xiaomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.zk.chameleon.channel.common.bean.DeviceInfo;
import com.zk.chameleon.channel.common.bean.PayInfo;
import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.chameleon.channel.common.bean.ServiceInfo;
import com.zk.chameleon.channel.common.bean.UnionUserInfo;
import com.zk.chameleon.channel.utils.LogUtil;
import com.zk.chameleon.channel.utils.TimeUtil;
import com.zk.chameleon.channel.utils.UiUtil;
import com.zk.chameleon.db.OrderDao;
import com.zk.chameleon.httpserver.AccountHttpHelper;
import com.zk.chameleon.httpserver.PayHttpHelper;
import com.zk.chameleon.interfaces.ExitCallBack;
import com.zk.chameleon.interfaces.IActivityLifecycle;
import com.zk.chameleon.interfaces.IUnionYSdk;
import com.zk.chameleon.interfaces.UnionCallBack;
import com.zk.chameleon.server.login.LoginResponse;
import com.zk.chameleon.server.pay.PayManager;
import com.zk.chameleon.ui.dialog.ProtocolActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class UnionXiaoMiSDK implements IUnionYSdk, IActivityLifecycle {
    private static final String TAG = "===UnionXiaoMiSDK";

    /**
     * Must be set through setLogoutCallBack before init, which fails without it; logout invokes it
     * with null.
     */
    private UnionCallBack mLogoutUnionCallBack;
    /**
     * Created lazily by getInstance; the method is synchronized, so concurrent first calls still
     * produce a single instance.
     */
    private static volatile UnionXiaoMiSDK sInstance;
    private UnionUserInfo mUserInfo;
    /**
     * The Mi uid from the last successful Mi login; it stays null until then, so a purchase made
     * earlier sends null as the user info.
     */
    private String mOpenId;
    /**
     * Set from the context passed to init and kept statically for the agreement call, which may
     * happen apart from any context argument.
     */
    private static Activity activity;
    /**
     * Records whether onUserAgreed was sent; login sends it once if it was not sent yet.
     */
    private static Boolean isAgree = false;
    private static boolean isLogined = false;

    private UnionXiaoMiSDK() {

    }


    public synchronized static UnionXiaoMiSDK getInstance() {
        if (sInstance == null) {
            sInstance = new UnionXiaoMiSDK();
        }
        return sInstance;
    }


    /**
     * If init has not stored an activity yet, the flag stays unset, and the platform call is left
     * for login.
     */
    public static void miagree() {
        if (activity != null) {
            MiCommplatform.getInstance().onUserAgreed(activity);
            isAgree = true;
        }
        LogUtil.d("设置小米同意权限" + isAgree);
    }

    @Override
    public void init(final Context context, final UnionCallBack unionCallBack) {
        // Both info singletons and the activity are set before the null check, and the cast means
        // a context that is not an Activity throws ClassCastException.
        SdkInfo.getInstance().init(context);
        DeviceInfo.getInstance().init(context);
        activity = (Activity) context;
        LogUtil.d(TAG, "init");
        if (unionCallBack == null || context == null) {
            throw new RuntimeException("UnionXiaoMiSDK init fail,UnionCallBack or context can not be null");
        }

        // Without a logout callback the failure is reported and no activation request is sent.
        if (null == mLogoutUnionCallBack) {
            String msg = "UnionSDK init fail,请把 setLogoutCallBack 放在 init 接口前调用";
            LogUtil.e(msg);
            unionCallBack.onFailure(msg);
            return;
        }

        // The activation payload: time is a unix time string, the version code is turned into a
        // string by concatenation, and os is the fixed value "1".
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("app_id", SdkInfo.getInstance().getAppId());
        dataMap.put("ad_id", SdkInfo.getInstance().getUnionChannel());
        dataMap.put("action_type", "active");
        dataMap.put("app_store_type", "xiaomi");
        dataMap.put("time", TimeUtil.unixTimeString());
        dataMap.put("extra", DeviceInfo.getInstance().getExtraData());
        dataMap.put("app_version", "" + DeviceInfo.getInstance().getVersionCode());
        dataMap.put("os", "1");
        dataMap.put("clientid", DeviceInfo.getInstance().getIMEI());
        LogUtil.d(TAG, "zk init");
        // Success forwards the server result to the caller, but failure is not passed on; a
        // blocking dialog is shown instead.
        AccountHttpHelper.getInstance().activate(dataMap, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.d(TAG, "zk success");
                unionCallBack.onSuccess(o);
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d(TAG, "zk fail:" + msg);
                showInitFailedDialog(context);
            }
        });
    }

    private void showInitFailedDialog(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ((Activity) context).finish();
                    }
                }).setMessage("初始化失败").create().show();
            }
        });
    }

    @Override
    public void login(final Context context, final UnionCallBack<LoginResponse> unionCallBack) {
        LogUtil.d(TAG, "login:");
        // The agreement call uses the activity stored by init rather than login's context, and it
        // runs before the argument null check.
        if (!isAgree) {
            MiCommplatform.getInstance().onUserAgreed(activity);//同意小米权限
            isAgree = true;
        }
        LogUtil.d(TAG, "小米当前是否同意权限" + isAgree);

        if (unionCallBack == null || context == null) {
            throw new RuntimeException("UnionXiaoMiSDK login fail,UnionCallBack or context can not be null");
        }

        LogUtil.d("UnionXiaoMiSDK start login");
        MiCommplatform.getInstance().miLogin((Activity) context, new OnLoginProcessListener() {
            public void finishLoginProcess(int code, final MiAccountInfo miAccountInfo) {
                LogUtil.d(TAG, "UnionXiaoMiSDK miLogin" + code);
                // Only code 0 counts as a Mi login success; any other code shows a toast and
                // reports the failure code "4".
                if (code == 0) {
                    LogUtil.d(TAG, "UnionXiaoMiSDK miLogin" + code + "__" + miAccountInfo.getUid() + "__" + miAccountInfo.getUid());
                    // Extra is added after ServiceInfo.putSign, so the signing call sees the map
                    // without it; channel_info is sent empty.
                    Map<String, Object> params = ServiceInfo.getServerPublicParams();
                    params.put("scope", "base");
                    params.put("os", "android");
                    params.put("oauth_type", "xiaomi");
                    params.put("open_id", miAccountInfo.getUid());
                    params.put("token", miAccountInfo.getSessionId());
                    ServiceInfo.putSign(params);
                    HashMap<String, Object> extraData = DeviceInfo.getInstance().getExtraData();
                    extraData.put("channel_info", "");
                    params.put("extra", extraData);
                    // The uid is stored before the server answers, so it is kept even when the
                    // server login then fails.
                    mOpenId = miAccountInfo.getUid();
                    AccountHttpHelper.getInstance().login(context, params, new UnionCallBack<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse loginResponse) {
                            Log.e(TAG, "login success");
                            LogUtil.d(TAG, "登录成功2" + loginResponse.getUnionUserAccount() + "__" + loginResponse.getUser_id());
                            isLogined = true;
                            unionCallBack.onSuccess(loginResponse);
                        }

                        @Override
                        public void onFailure(String msg) {
                            LogUtil.e("" + msg);
                            LogUtil.d(TAG, "登录失败");
                            UiUtil.showShortToastOnUiThread(context, "zk login fail:" + msg);
                            // Both login failure paths report the same string "4" to the caller,
                            // with the detail shown only in the toast.
                            unionCallBack.onFailure("4");

                        }
                    });
                } else {
                    UiUtil.showShortToastOnUiThread(context, "mi login fail:" + code);
                    Log.e(TAG, "login default fail");
                    unionCallBack.onFailure("4");
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void logout(Context context, UnionCallBack... unionCallBack) {
        // Logout neither contacts the Mi SDK nor the server; it only fires the stored callback,
        // and it throws NullPointerException if setLogoutCallBack was never called.
        mLogoutUnionCallBack.onSuccess(null);
    }

    @Override
    public void pay(final Context context, final PayInfo payInfo, final UnionCallBack unionCallBack) {
        orderPay(context, payInfo, unionCallBack);
    }

    @Override
    public void exit(Context context, final ExitCallBack exitCallBack) {
        MiCommplatform.getInstance().miAppExit((Activity) context, new OnExitListner() {
            public void onExit(int code) {
                // Only code 10001 ends the game; every other code, including unknown ones, lets
                // the game continue.
                switch (code) {
                    // user confirmed leaving the game
                    case 10001:
                        exitCallBack.onExitGame();
                        break;
                    default:
                        exitCallBack.onContinueGame();
                        break;
                }
                Log.e(TAG, "exit+i" + code);
            }
        });
    }

    @Override
    public void setLogoutCallBack(UnionCallBack unionCallBack) {
        // A null callback is rejected at once, so init can rely on this field only after a
        // successful call here.
        if (unionCallBack == null) {
            throw new RuntimeException("UnionXiaoMiSDK logout fail,UnionCallBack can not be null");
        }
        mLogoutUnionCallBack = unionCallBack;
    }

    @Override
    public void onLoginRsp(Context context, UnionUserInfo userInfo) {
        LogUtil.d(TAG, "onloginRsp");

        // Pay takes its token from the PayInfo, so a purchase made before onLoginRsp carries none
        // and the server refuses the order.
        PayManager.getInstance().setToken(userInfo.getAccess_token());
        mUserInfo = userInfo;
    }

    private void orderPay(final Context context, final PayInfo payInfo, final UnionCallBack unionCallBack) {
        // The pay type on the PayInfo is overwritten before it is copied into the order map below,
        // so any value the caller set is lost.
        payInfo.setPay_type(91);
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("access_token", payInfo.getAccess_token());
        params.put("xiaomi_appid", SdkInfo.getInstance().getChannelAppId());
        params.put("channel_info", "");
        // As in login, the public parameters are signed before the nested order map is added.
        ServiceInfo.putSign(params);
        // A TreeMap keeps the order keys sorted, so the map always iterates in alphabetical key
        // order, whatever the insertion order.
        Map<String, String> orderParams = new TreeMap<>();
        orderParams.put("out_trade_no", payInfo.getOutTradeNo());
        orderParams.put("callback_url", payInfo.getAsync_callback_url());
        orderParams.put("product_amount", String.valueOf(payInfo.getProduct_amount()));
        orderParams.put("product_desc", payInfo.getProduct_desc());
        orderParams.put("product_id", payInfo.getProduct_id());
        orderParams.put("product_name", payInfo.getProduct_name());
        orderParams.put("rate", String.valueOf(payInfo.getRate()));
        orderParams.put("role_id", payInfo.getRole_id());
        orderParams.put("role_name", payInfo.getRole_name());
        orderParams.put("total_charge", String.valueOf(payInfo.getTotal_charge()));
        orderParams.put("currency_code", payInfo.getCurrency_code());
        orderParams.put("server_id", payInfo.getServer_id());
        orderParams.put("pay_type", payInfo.getPay_type() + "");
        orderParams.put("extend", payInfo.getExtend());
        params.put("order", orderParams);
        PayHttpHelper.getInstance().pay(params, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The server's response is expected to be a JSONObject; its order_no becomes the
                // Mi CP order id, and optString yields "" when the field is absent.
                JSONObject contentJson = (JSONObject) o;
                final String xiaomi_orderno = contentJson.optString("order_no");//服务器返回的订单号
                String access_key = contentJson.optString("access_key");//现在没用到
                LogUtil.d(contentJson.toString());

                MiBuyInfo miBuyInfo = new MiBuyInfo();
                miBuyInfo.setCpUserInfo(mOpenId);//cp的用户信息
                miBuyInfo.setCpOrderId(xiaomi_orderno);//cp订单ID，唯一
                // The total charge is divided by 100 before being passed as the amount, so a
                // charge of 600 becomes 6.
                miBuyInfo.setAmount(payInfo.getTotal_charge() / 100);//购买虚拟商品的金额,单位为RMB元
                // The count is fixed at 1 whatever product_amount holds; that value is only
                // logged.
                miBuyInfo.setCount(1);//购买虚拟商品的数量
                LogUtil.d(TAG, "payInfo:" + "Count:" + payInfo.getProduct_amount() + "Product_id:" + payInfo.getProduct_id());

                // The order is saved locally only when ProtocolActivity.isWeb is set and no order
                // with this number exists yet; the order number is written onto the PayInfo first
                // so that the stored row carries it.
                if (ProtocolActivity.isWeb) {
                    if (!OrderDao.getInstance(context).isOrderExist(xiaomi_orderno)) {
                        payInfo.setOrder_no(xiaomi_orderno);
                        OrderDao.getInstance(context).add(payInfo);
                        // This second lookup only confirms the save for the log and changes
                        // nothing.
                        if (OrderDao.getInstance(context).isOrderExist(xiaomi_orderno)) {
                            LogUtil.d("订单成功保存：" + payInfo.getOut_trade_no());
                        }
                    }
                }
                LogUtil.d("start xiaomi pay");
                MiCommplatform.getInstance().miUniPay((Activity) context, miBuyInfo, new OnPayProcessListener() {
                    public void finishPayProcess(int code) {
                        LogUtil.d(code + "支付返回结果");
                        // Success passes null to onSuccess, and every failure or unknown code
                        // passes null to onFailure, so the caller gets no message for Mi pay
                        // errors.
                        switch (code) {
                            //支付成功
                            case 0:
                                unionCallBack.onSuccess(null);
                                LogUtil.d("===xiaomipay支付成功");
                                break;
                            //支付失败
                            case -18003:
                                LogUtil.d("===xiaomipay支付失败");
                                unionCallBack.onFailure(null);
                                break;
                            //支付过程中，用户取消了
                            case -18004:
                                LogUtil.d("===xiaomipay支付取消");
                                unionCallBack.onFailure(null);
                                break;
                            //支付操作正在进行中
                            case -18006:
                                // An in-progress result reports neither success nor failure, so
                                // the caller keeps waiting for a later result.
                                LogUtil.d("===xiaomipay支付正在进行");
                                break;
                            //未知结果
                            default:
                                LogUtil.d("===xiaomipay支付失败，未知错误");
                                unionCallBack.onFailure(null);
                                break;
                        }
                    }

                });
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d(msg);
                // A failed server order is passed on with its message, and miUniPay is never
                // started.
                unionCallBack.onFailure(msg);
            }
        });
    }
}
