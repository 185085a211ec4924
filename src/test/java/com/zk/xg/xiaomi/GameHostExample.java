/*
 * Runs one whole game session against the channel API with no assertions, so the printed
 * dispatcher, listener and server lines show the flow. The steps are login, a purchase, a role
 * report, an exit dialog answered with keep playing, logout, a reward ad and a confirmation
 * dialog.
 */
package com.zk.xg.xiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ad.ZKAdListener;
import com.zk.chameleon.channel.ad.ZKAdManager;
import com.zk.chameleon.ui.dialog.CommonDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * Plays the game's part once, printing what comes back: mvn -B test -Dtest=GameHostExample
 */
public class GameHostExample extends ChannelTestBase {
    @Test
    public void play() throws Exception {
        login();
        api.buy(activity, "cp-1001", 600, "http://127.0.0.1/cb", "gem60", "60 gems", 60, "60 gems", "r1", "hero", "7", "", dispatcher);
        // Three answers so far: init, login and this purchase.
        waitFor(() -> codes.size() == 3);
        api.logReport(activity, InfomationType.ENTER_GAME_SERVER, new JSONObject().put("role_id", "r1").put("role_name", "hero").put("role_level", "12").put("server_id", "7"));
        // logReport takes no dispatcher, so the wait is on the server having received the report.
        waitFor(() -> server.last.containsKey("/role/report"));
        api.exit(activity, dispatcher);
        System.out.println("player taps 继续游戏");
        // The negative button is 继续游戏, for which the exit stub reports 10002.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        api.logout(activity, dispatcher);

        ZKAdManager ads = new ZKAdManager();
        // The listener records into a list that is never read; only its printed lines matter.
        ads.initAd(activity, listener(ZKAdListener.class, new ArrayList<>()));
        ads.adShow(activity);

        CommonDialog dialog = new CommonDialog();
        dialog.setTitle("提示");
        dialog.setContent("确定退出登录？");
        dialog.setCallback(listener(CommonDialog.DialogCallback.class, new ArrayList<>()));
        dialog.show(activity.getFragmentManager(), "common");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("player taps 确定");
        dialog.getView().findViewById(R.id.zk_common_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
