/*
 * Tests purchase and exit through the channel API. Each order goes first to the local union
 * server, which numbers orders ZK1, ZK2 and so on per server instance. It then goes to the Xiaomi
 * pay stub, whose result the test sets in advance. Each test checks the dispatcher code that comes
 * back.
 */
package com.zk.xg.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zk.chameleon.db.OrderDao;
import com.zk.chameleon.ui.dialog.ProtocolActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends ChannelTestBase {
    /**
     * Returns the code of the first answer that arrives after this call, whatever came before.
     */
    private int buy() throws InterruptedException {
        int before = codes.size();
        api.buy(activity, "cp-1", 600, "http://cp/cb", "gem60", "60 gems", 60, "gems", "r1", "hero", "7", "ext", dispatcher);
        waitFor(() -> codes.size() > before);
        return codes.get(before);
    }

    @Test
    public void buySendsOrderAndXiaomiAnswersUnpaid() throws Exception {
        String code = login();
        api.buy(activity, "cp-1", 650, "http://cp/cb", "gem60", "60 gems", 60, "gems", "r1", "hero", "3", 0, "1", "guild", "s7", "7", "ext", dispatcher);
        waitFor(() -> codes.size() == 3);
        // Index 0 is init, 1 is login and 2 is this purchase; the unpaid default result gives 11.
        assertEquals(11, (int) codes.get(2));
        JSONObject request = server.last.get("/pay/order");
        assertEquals("token-" + code, request.getString("access_token"));
        assertEquals("mi_demo_appid", request.getString("xiaomi_appid"));
        assertEquals(32, request.getString("sign").length());
        JSONObject order = request.getJSONObject("order");
        assertEquals("650", order.getString("total_charge"));
        assertEquals("9", order.getString("rate"));
        assertEquals("91", order.getString("pay_type"));
        // The first order number from the server is ZK1, and the total_charge of 650 reaches the
        // Xiaomi call as amount 6.
        assertEquals("miUniPay order ZK1 amount 6 count 1", ShadowLog.getLogsForTag("MiCommplatform").get(0).msg);
    }

    @Test
    public void buyAnswersPaidWhenXiaomiPays() throws Exception {
        MiCommplatform.setPayResultForTest(0);
        login();
        // The order id is not empty and the amount is above 0, so the stub passes the preset 0
        // through and the dispatcher answers 0.
        assertEquals(0, buy());
    }

    @Test
    public void ordersAreSavedOnlyInWebFlow() throws Exception {
        login();
        buy();
        assertFalse(OrderDao.getInstance(activity).isOrderExist("ZK1"));
        // isWeb is static, so it is reset in finally to keep later tests out of the web flow even
        // if buy fails.
        ProtocolActivity.isWeb = true;
        try {
            buy();
        } finally {
            ProtocolActivity.isWeb = false;
        }
        // The second order in this test gets ZK2 from the same server counter.
        assertTrue(OrderDao.getInstance(activity).isOrderExist("ZK2"));
    }

    @Test
    public void buyBeforeLoginAnswerIsRefused() throws Exception {
        init();
        assertEquals(11, buy());
        // The order request still reaches the server without a login; the dispatcher answers 11.
        assertTrue(server.last.containsKey("/pay/order"));
    }

    @Test
    public void exitAnswersThePlayersChoice() throws Exception {
        api.exit(activity, dispatcher);
        // Exiting answers 0 and keeping playing answers 1, in call order. No init or login is
        // needed for exit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        api.exit(activity, dispatcher);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so any pending callbacks run before the codes are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) codes.get(0));
        assertEquals(1, (int) codes.get(1));
    }
}
