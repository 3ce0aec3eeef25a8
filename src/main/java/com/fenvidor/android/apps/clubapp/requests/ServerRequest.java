/*
 * Each request runs on its own new thread. send builds a URL-encoded form, posts it and reads the
 * whole reply as UTF-8 text. post then parses that text with Gson into the requested type and
 * passes the result back to the main looper.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvidor.android.apps.clubapp.AppConfigNew;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.google.common.io.ByteStreams;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form values to the club server off the main thread; the callback gets the parsed JSON
 * reply, or shows its alert when the server is out of reach, on the main thread.
 */
abstract class ServerRequest {
    <T> void post(final String path, final Map<String, String> params, final Type type, final BaseCallBack<T> callBack) {
        // The handler is bound to the main looper, not the caller's thread, so results reach the
        // UI thread from wherever post is called.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final T data = new Gson().fromJson(send(path, params), type);
                main.post(() -> callBack.onDataReady(data));
            } catch (IOException e) {
                Log.e("ServerRequest", path, e);
                // Any IOException, including an HTTP error status raised by getInputStream, ends
                // in the callback's alert instead of onDataReady.
                main.post(callBack::showAlertBox);
            }
        }).start();
    }

    private static String send(String path, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Pairs are joined with & in the map's iteration order, and both key and value are
            // encoded. For example, key club_code with value A B becomes club_code=A+B.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        // The configured base URL ends in a slash, so the path is appended directly.
        URL url = new URL(AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.SERVER_URL) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Turning on output makes HttpURLConnection send a POST with the form as its body.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        try (InputStream in = connection.getInputStream()) {
            return new String(ByteStreams.toByteArray(in), "UTF-8");
        }
    }
}
