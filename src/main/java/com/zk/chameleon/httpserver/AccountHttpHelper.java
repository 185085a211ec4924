/*
 * Sends every union server request through post. The params become a JSON body and go out on one
 * background thread, and the reply comes back to a UnionCallBack on the main thread. The account
 * methods, PayHttpHelper and RoleManager each add a path and turn the reply into the value their
 * caller wants. Only a reply whose code is 0 counts as success.
 */
package com.zk.chameleon.httpserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.chameleon.interfaces.UnionCallBack;
import com.zk.chameleon.server.login.LoginResponse;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Account requests to the union server, and the one POST that every union server request goes through.
 */
public class AccountHttpHelper {
    private static final AccountHttpHelper sInstance = new AccountHttpHelper();
    /**
     * One worker thread, so requests run one at a time in the order posted. A stalled one, up to
     * ten seconds to connect and ten per read, holds up the rest.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static AccountHttpHelper getInstance() {
        return sInstance;
    }

    /**
     * Answers the server's code as an Integer.
     */
    public void activate(Map<String, Object> params, final UnionCallBack callBack) {
        post("account/activate", params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                // post reaches onSuccess only when code is 0, so this always answers 0.
                callBack.onSuccess(answer.optInt("code"));
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        });
    }

    public void login(Context context, Map<String, Object> params, final UnionCallBack<LoginResponse> callBack) {
        post("account/login", params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                // LoginResponse reads the reply's data object.
                callBack.onSuccess(new LoginResponse(answer.optJSONObject("data")));
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        });
    }

    /**
     * POSTs the params as JSON to the server URL of the meta-data, off the UI thread, and answers the
     * whole reply on the UI thread; a non-zero "code" or an error goes to onFailure.
     */
    public static void post(final String path, Map<String, Object> params, final UnionCallBack<JSONObject> callBack) {
        // Serialized now, on the caller's thread, so changes to params after post returns do not
        // reach the request; nested maps such as extra become nested objects.
        final byte[] body = new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8);
        final String url = SdkInfo.getInstance().getMetaData("zk_server_url") + path;
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    // An HTTP error status makes getInputStream throw, so the request ends in the
                    // catch below.
                    try (InputStream in = connection.getInputStream()) {
                        answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    // Any failure, from the URL, the network or JSON parsing, reaches onFailure
                    // with the URL in front of the error.
                    deliver(callBack, null, url + ": " + e);
                    return;
                }
                // A missing code counts as -1, which is a failure; a code given as the string "0"
                // still reads as 0.
                if (answer.optInt("code", -1) == 0) {
                    deliver(callBack, answer, null);
                } else {
                    // Uses msg when present; otherwise the text is, for example, code 3, or code
                    // null when code is absent.
                    deliver(callBack, null, answer.optString("msg", "code " + answer.opt("code")));
                }
            }
        });
    }

    private static void deliver(final UnionCallBack<JSONObject> callBack, final JSONObject answer, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each call passes either a reply or an error text, never both; the Handler runs
                // this on the main thread.
                if (answer != null) {
                    callBack.onSuccess(answer);
                } else {
                    callBack.onFailure(error);
                }
            }
        });
    }
}
