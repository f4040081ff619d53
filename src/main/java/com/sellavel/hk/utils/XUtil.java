package com.sellavel.hk.utils;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.net.URI;
import java.util.Map;

/**
 * POSTs a form to the backend through xUtils; a File value makes it multipart.
 * When the system property "api.server" is set (such as http://127.0.0.1:8089), the request goes to that
 * server, keeping the URL's path.
 */
public class XUtil {

    /**
     * A null map sends no body fields, and null values go as empty strings. One File value makes
     * the whole request multipart.
     */
    public static <T> void Post(String url, Map<String, Object> map, MyCallBack<T> callback) {
        RequestParams params = new RequestParams(serverUrl(url));
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    params.setMultipart(true);
                    params.addBodyParameter(entry.getKey(), (File) value);
                } else {
                    params.addBodyParameter(entry.getKey(), value == null ? "" : String.valueOf(value));
                }
            }
        }
        x.http().post(params, callback);
    }

    public static <T> void Post(String url, MyCallBack<T> callback) {
        Post(url, null, callback);
    }

    static String serverUrl(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // The URL is parsed only when the property is set; a malformed url then throws
        // IllegalArgumentException.
        URI uri = URI.create(url);
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
