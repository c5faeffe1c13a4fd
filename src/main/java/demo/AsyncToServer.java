/*
 * Runs one HTTP request on its own thread: a GET when no body is given, otherwise a UTF-8 JSON
 * POST. The whole reply is read into memory and handed to the callback as a string, while any
 * error is only logged.
 */
package demo;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A thread that GETs url when data is null, else POSTs data as JSON, and hands the reply body to the
 * callback.
 */
public class AsyncToServer extends Thread {
    private final String mUrl;
    private final String mData;
    private final IServerCallback mCallback;

    public AsyncToServer(String url, String data, IServerCallback callback) {
        mUrl = url;
        mData = data;
        mCallback = callback;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            // Ten seconds each to connect and to wait for data, and going past either throws into
            // the catch.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Without a body the connection keeps HttpURLConnection's default method, GET.
            if (mData != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(mData.getBytes("UTF-8"));
                out.close();
            }
            // getInputStream throws for an HTTP error status, so error replies never reach the
            // callback.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The callback runs on this worker thread, not on the main thread.
            mCallback.onServerCallback(body.toString("UTF-8"));
        } catch (Exception e) {
            Log.i("LayaBox", "AsyncToServer " + mUrl + " failed: " + e);
        }
    }
}
