/*
 * Each request runs on a new thread. The params become form fields or one JSON object and are
 * POSTed with 10-second connect and read timeouts. The full reply text is handed to the callback
 * on the main looper through one shared Handler. An IOException, including an HTTP error status
 * raised by getInputStream, becomes onFailure with its text. An exception thrown by onSuccess is
 * caught and only logged, so a callback that fails while parsing gets no second answer.
 */
package com.daltara.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.daltara.lib.constant.UserInfo;
import com.daltara.lib.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts to the SDK server on a thread of its own and answers on the main thread. With auth true the
 * request also carries the logged-in account's uid and token.
 */
public class HttpUtils {

    public interface ResultCallback {
        void onSuccess(String result) throws Exception;

        void onFailure(String result, IOException e);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Sends the params as form fields. */
    public static void post(String url, Map<String, String> params, boolean auth, ResultCallback callback) {
        send(url, params, auth, false, callback);
    }

    /** Sends the params as a JSON body. */
    public static void postRaw(String url, Map<String, String> params, boolean auth, ResultCallback callback) {
        send(url, params, auth, true, callback);
    }

    private static void send(final String url, final Map<String, String> params, boolean auth, final boolean json,
                             final ResultCallback callback) {
        // Writes into the caller's map, so the map must be mutable. Any uid or token keys already
        // there are overwritten.
        if (auth) {
            params.put("uid", UserInfo.uid);
            params.put("token", UserInfo.token);
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    // JSON mode serialises the whole map as one object, while form mode
                    // URL-encodes each pair.
                    final String result = request(url, json ? new JSONObject(params).toString() : form(params), json);
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                // Runs on the main thread, so callbacks may touch views and shared
                                // SDK state.
                                callback.onSuccess(result);
                            } catch (Exception e) {
                                Logger.d("bad answer from " + url + ": " + e);
                            }
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        public void run() {
                            // The exception's toString becomes the failure text that callers pass
                            // on as their message.
                            callback.onFailure(e.toString(), e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String form(Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are skipped rather than sent as the text null. Pairs join with &, e.g.
            // {a=1, b=x y} gives a=1&b=x+y in map order.
            if (entry.getValue() != null) {
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return body.toString();
    }

    private static String request(String url, String body, boolean json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", json ? "application/json; charset=utf-8"
                : "application/x-www-form-urlencoded; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // Throws IOException on an error status, so a 4xx or 5xx reply body never reaches
        // onSuccess.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until read reports the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            reply.write(buffer, 0, n);
        }
        in.close();
        // Decodes the reply as UTF-8 regardless of the charset the response declares.
        return reply.toString("UTF-8");
    }
}
