package com.renmeza.newrongzizulin.Base;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Request on a path under MyHelp.getBaseUrl; adds the logged-in user's access_token when the
 * caller sent none (form field for POST, query for GET) and parses the reply with Gson.
 */
public class newGsonRequest<T> extends Request<T> {
    public static QMUITipDialog BasetipDialog;

    private final Class<T> clazz;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;
    private QMUITipDialog tip;

    public newGsonRequest(Context ctx, String path, Class<T> clazz, Map<String, String> params,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(ctx, MyHelp.post_type, path, clazz, params, listener, errorListener);
    }

    public newGsonRequest(Context ctx, String path, Class<T> clazz, Map<String, String> params, String loadingText,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(ctx, path, clazz, params, listener, errorListener);
        tip = new QMUITipDialog.Builder(ctx).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(loadingText).create();
        BasetipDialog = tip;
        tip.show();
    }

    public newGsonRequest(Context ctx, int method, String path, Class<T> clazz, Map<String, String> params,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url(ctx, method, path, params), errorListener);
        this.clazz = clazz;
        this.listener = listener;
        this.params = method == Method.GET ? null : withToken(path, params);
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private static Map<String, String> withToken(String path, Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    all.put(e.getKey(), e.getValue());
                }
            }
        }
        if (!all.containsKey("access_token") && !path.contains("access_token=")
                && GlobalConfig.isLogin() && GlobalConfig.getUser() != null
                && GlobalConfig.getUser().getAccess_token() != null) {
            all.put("access_token", GlobalConfig.getUser().getAccess_token());
        }
        return all;
    }

    private static String url(Context ctx, int method, String path, Map<String, String> params) {
        String url = MyHelp.getBaseUrl(ctx) + path;
        if (method != Method.GET) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        try {
            for (Map.Entry<String, String> e : withToken(path, params).entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String appName = MyHelp.getAppname();
        headers.put("app-name", appName == null ? "" : appName);
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return parse(response, clazz);
    }

    static <T> Response<T> parse(NetworkResponse response, Class<T> clazz) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = new Gson().fromJson(json, clazz);
            if (result == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        dismissTip();
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        dismissTip();
        super.deliverError(error);
    }

    private void dismissTip() {
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
    }
}
