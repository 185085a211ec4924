/*
 * Shared setup for the channel tests. It resets the static singletons of the SDK wrapper, the
 * Xiaomi platform class and the order store, builds a started activity, and starts a local
 * UnionServer on the port from the zk_server_url metadata. Each dispatcher answer is appended to
 * codes and answers together, so index i of one matches index i of the other. Asynchronous calls
 * are awaited by polling those lists while draining the main looper. login() runs init() first and
 * reads the login answer by its index.
 */
package com.zk.xg.xiaomi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.ZKChannelUserInfo;
import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.chameleon.db.OrderDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import unionserver.UnionServer;

/**
 * Plays the game's framework: a fresh adapter, activity and union server for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
    protected final List<Integer> codes = new ArrayList<>();
    protected final List<JSONObject> answers = new ArrayList<>();
    protected final IDispatcherCb dispatcher = (code, data) -> {
        System.out.println("dispatcher onFinished(" + code + ", " + data + ")");
        codes.add(code);
        answers.add(data);
    };
    /**
     * Counts account-logout notifications received through accountListener.
     */
    protected int logouts;
    protected final IAccountActionListener accountListener = () -> {
        System.out.println("listener onAccountLogout()");
        logouts++;
    };
    protected final ZhangKunXMChannelAPI api = new ZhangKunXMChannelAPI();
    protected ActivityController<Activity> activityController;
    protected Activity activity;
    protected UnionServer server;

    @Before
    public void setUp() throws Exception {
        // These statics survive between tests in one JVM, so each test starts with no SDK instance
        // and with isAgree false. The fresh MiCommplatform starts with agreed false and a new uid.
        setStatic(UnionXiaoMiSDK.class, "sInstance", null);
        setStatic(UnionXiaoMiSDK.class, "activity", null);
        setStatic(UnionXiaoMiSDK.class, "isAgree", false);
        setStatic(MiCommplatform.class, "sInstance", null);
        setStatic(OrderDao.class, "sInstance", null);
        // payResult is static, so a test that sets 0 would otherwise leave it for later tests.
        MiCommplatform.setPayResultForTest(-18003);
        activityController = Robolectric.buildActivity(Activity.class).setup();
        activity = activityController.get();
        // The server listens on the port of the URL the code under test posts to.
        server = new UnionServer(SdkInfo.getInstance().getMetaData("zk_server_url"));
    }

    @After
    public void tearDown() {
        // Stopping frees the port so that the next test's server can bind it.
        server.stop();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A listener that prints and records each call as its name and arguments. */
    protected static <T> T listener(Class<T> type, List<String> calls) {
        // The handler returns null for every method, which suits void listener methods; a method
        // returning a primitive would fail on unboxing. toString, equals and hashCode also go
        // through it and would be recorded.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // For example, onAdRewarded(5) becomes "onAdRewarded[5]" and a call with no arguments
            // becomes just "onAdClose".
            String call = method.getName() + (args == null ? "" : Arrays.toString(args));
            System.out.println("listener " + call);
            calls.add(call);
            return null;
        }));
    }

    /** Runs the main looper until the background callbacks have come back. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries up to 500 rounds of 10 ms, about five seconds, and idles the looper each round so
        // callbacks posted to the main thread can run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the condition still fails after the last round, the test fails here.
        assertTrue(done.getAsBoolean());
    }

    protected void init() throws InterruptedException {
        // Taking the size first means the wait ends only on a new answer, not on one that was
        // already there.
        int before = codes.size();
        api.init(activity, dispatcher);
        waitFor(() -> codes.size() > before);
    }

    /** init, login and onLoginRsp, as the framework calls them; returns the authorize code. */
    protected String login() throws InterruptedException {
        init();
        int before = codes.size();
        api.login(activity, dispatcher, accountListener);
        waitFor(() -> codes.size() > before);
        // The answer at index before is the login answer; optString gives "" if it has no
        // authorize_code.
        String code = answers.get(before).optString("authorize_code");
        // The token is derived from the code so tests can expect "token-" plus that code as the
        // access_token.
        api.onLoginRsp(new ZKChannelUserInfo("token-" + code, "u1", "account1"));
        return code;
    }
}
