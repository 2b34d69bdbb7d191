package com.txf.net_okhttp3library;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the app's requests from a URL and a parameter map. Values are sent as
 * String.valueOf(value); null values are left out.
 */
public class HttpRequest {

    /**
     * GET puts params in the query string; any other method ("POST", "DELETE") sends them as a
     * form body. params may be null.
     */
    public static Request createFormRequest(String url, String method, HashMap<String, Object> params) {
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null)
                        urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return new Request.Builder().url(urlBuilder.build()).get().build();
        }
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null)
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return new Request.Builder().url(url).method(method, body.build()).build();
    }

    /** A multipart POST: File values become file parts, other values text parts. */
    public static Request createFileRequest(String url, HashMap<String, Object> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(file,
                        MediaType.parse(type != null ? type : "application/octet-stream")));
            } else if (value != null) {
                body.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
