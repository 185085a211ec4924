// Stand-in for Xiaomi's game-center SDK (sign-in and billing service), so that the channel code runs
// without it: no real account, payment or Xiaomi server behind it.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    private static MiCommplatform sInstance;
    private static int payResult = -18003;
    private boolean agreed;
    private final String uid = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 1000000000L));

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    /**
     * Payment answers unpaid (-18003) unless a test's own call sets another result here.
     */
    public static void setPayResultForTest(int code) {
        payResult = code;
    }

    public void onUserAgreed(Activity activity) {
        agreed = activity != null;
    }

    /**
     * Signs in only after the user agreed: code 0 with a new session, else -102.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (!agreed) {
            listener.finishLoginProcess(-102, null);
            return;
        }
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i("MiCommplatform", "miUniPay order " + buyInfo.getCpOrderId() + " amount " + buyInfo.getAmount() + " count " + buyInfo.getCount());
        boolean valid = !TextUtils.isEmpty(buyInfo.getCpOrderId()) && buyInfo.getAmount() > 0;
        listener.finishPayProcess(valid ? payResult : -18003);
    }

    /**
     * Asks the player: exit gives 10001, keep playing 10002.
     */
    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10001);
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10002);
                    }
                }).show();
    }
}
