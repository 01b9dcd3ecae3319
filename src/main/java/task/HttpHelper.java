/*
 * Sends form-encoded POSTs to the server whose base URL comes from SharedPreferencesDB, falling
 * back to the server_url string resource, and parses each JSON reply into JsonResult of the
 * requested data type. Tasks call post from doInBackground and inspect the result on the main
 * thread. Any I/O or parse failure is logged and turned into null, which showError reports as a
 * network message.
 */
package task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import brasarex.hongrencamera.R;

import common.LogUtils;
import common.SharedPreferencesDB;
import common.ToastUtil;

import entity.JsonResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 调用服务器接口：以表单提交参数，应答解析成 JsonResult
 */
public class HttpHelper {
    /** SharedPreferencesDB 中服务器地址的设置，默认取字符串资源 server_url */
    public static final String SERVER_URL = "server_url";

    /**
     * @param params 参数名与值交替排列
     * @return 服务器的应答，网络或解析失败时为 null
     */
    public static <T> JsonResult<T> post(Context context, String path, Type dataType, String... params) {
        // Read on every call, so a changed setting takes effect on the next request.
        String server = SharedPreferencesDB.getInstance(context)
                .getString(SERVER_URL, context.getString(R.string.server_url));
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            // Names and values are taken in pairs; an odd trailing name is dropped, so
            // ("a","1","b") sends only a=1.
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as empty: ("cityName","a b","areaName",null) yields
                // cityName=a+b&areaName=.
                form.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            // server + path is plain concatenation, so no slash is added between them; the
            // callers' paths all begin with one.
            conn = (HttpURLConnection) new URL(server + path).openConnection();
            // Connecting and reading each give up after 10 seconds, which surfaces as an
            // IOException and a null result.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // setDoOutput(true) makes HttpURLConnection send the request as a POST with the form
            // as its body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(form.toString().getBytes("UTF-8"));
            }
            // A status of 400 or above makes getInputStream throw an IOException, so error replies
            // also come back as null.
            try (Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                // TypeToken.getParameterized builds JsonResult<dataType> at runtime so Gson fills
                // data as that class instead of a generic map.
                return new Gson().fromJson(reader, TypeToken.getParameterized(JsonResult.class, dataType).getType());
            }
        } catch (IOException | JsonParseException e) {
            LogUtils.logd(path + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 接口未成功时提示服务器的消息 */
    public static void showError(Context context, JsonResult<?> result) {
        // A null result means no reply was parsed, shown as a no-network message; otherwise the
        // server's own msg.
        ToastUtil.show(context, result == null ? "手机无网络，请开启网络。" : result.getMsg());
    }
}
