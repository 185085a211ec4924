/*
 * Robolectric tests that drive the channel's init, login, logout and role reports against a local
 * test server. They check the codes and data sent to the dispatcher, the last body the server got
 * on each path, and the dialogs and toasts shown.
 */
package com.zk.xg.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.zk.chameleon.channel.InfomationType;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class AccountTest extends ChannelTestBase {
    @Test
    public void initReportsActivationAndAnswersServerCode() throws Exception {
        init();
        // One dispatcher result: code 0 from init.
        assertEquals(Arrays.asList(0), codes);
        // Success carries no data.
        assertNull(answers.get(0));
        // server.last maps a request path to the last body received there.
        JSONObject activation = server.last.get("/account/activate");
        assertEquals("active", activation.getString("action_type"));
        assertEquals("1001", activation.getString("app_id"));
    }

    @Test
    public void initFailureShowsDialogWhoseButtonFinishes() throws Exception {
        // With the server down, activation fails.
        server.stop();
        api.init(activity, dispatcher);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // A failed init sends no dispatcher code; the dialog is its only outcome.
        assertTrue(codes.isEmpty());
    }

    @Test
    public void loginSendsXiaomiAccountAndAnswersAuthorizeCode() throws Exception {
        String code = login();
        // One 0 for init and one for login.
        assertEquals(Arrays.asList(0, 0), codes);
        assertFalse(code.isEmpty());
        JSONObject request = server.last.get("/account/login");
        assertFalse(request.getString("open_id").isEmpty());
        assertFalse(request.getString("token").isEmpty());
        // 32 hex digits, from the %032x format.
        assertEquals(32, request.getString("sign").length());
        assertEquals("", request.getJSONObject("extra").getString("channel_info"));
    }

    @Test
    public void loginFailsWithToastWhenServerRefuses() throws Exception {
        init();
        // The server stops after a good init, so only the login request fails.
        server.stop();
        api.login(activity, dispatcher, accountListener);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Code 4 marks the login failure, at index 1 after init's 0.
        assertEquals(4, (int) codes.get(1));
        assertNull(answers.get(1));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("zk login fail:"));
    }

    @Test
    public void loginFailsAtXiaomiWithoutAgreement() throws Exception {
        // Without init or agreement, the Xiaomi step itself refuses.
        api.login(activity, dispatcher, accountListener);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The login failure is code 4 and the first result, as init never ran.
        assertEquals(4, (int) codes.get(0));
        assertEquals("mi login fail:-102", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementBeforeInitStillReachesXiaomiAtLogin() throws Exception {
        // Agreeing before init must still count when login runs later.
        UnionXiaoMiSDK.miagree();
        login();
        assertEquals(Arrays.asList(0, 0), codes);
    }

    @Test
    public void logoutAfterLoginReachesListener() throws Exception {
        login();
        api.logout(activity, dispatcher);
        // Logout after login reaches the listener exactly once.
        assertEquals(1, logouts);
    }

    @Test
    public void roleReportsCarryTypeTokenAndDefaults() throws Exception {
        String code = login();
        // The fields arrive as strings; role_level "3" goes out as the number 3.
        JSONObject role = new JSONObject().put("role_id", "r1").put("role_level", "3").put("server_id", "7");
        api.logReport(activity, InfomationType.ROLE_CREATE, role);
        waitFor(() -> server.last.containsKey("/role/report"));
        // remove clears the path, so the next waitFor waits for a new report.
        JSONObject report = server.last.remove("/role/report");
        assertEquals(0, report.getInt("type"));
        assertEquals("r1", report.getString("role_id"));
        // A missing name and vip are filled with unknow and 0.
        assertEquals("unknow", report.getString("role_name"));
        assertEquals("0", report.getString("vip"));
        assertEquals(3, report.getInt("role_level"));
        // The report carries the login token, which the test server forms as token- plus the
        // authorize code.
        assertEquals("token-" + code, report.getString("access_token"));
        assertEquals(2001, report.getInt("ogame_id"));
        // Neither ogame_id nor server_zone comes from role; the channel fills them.
        assertEquals("cn", report.getString("server_zone"));
        api.logReport(activity, InfomationType.ROLE_LEVEL_UP, role);
        waitFor(() -> server.last.containsKey("/role/report"));
        // A level-up report goes out as type 1.
        assertEquals(1, server.last.get("/role/report").getInt("type"));
    }
}
