/*
 * Volley request that encodes its optional string body as UTF-8 bytes and decodes the answer into
 * clazz with the shared parser from Utils. A bearer Authorization header is added when a token is
 * given. parseNetworkResponse runs on Volley's network thread and decodes the bytes with the
 * charset named in the response headers, or UTF-8. deliverResponse passes the object to the
 * listener. deliverError first lets JsonRequest show the sign-in dialog for auth failures, then
 * hands the error to the error listener.
 */
package com.evroro.apollomms.api;

import android.support.v4.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evroro.apollomms.utils.Utils;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Request whose answer is parsed by Gson into the given class. The body is JSON, or form-encoded
 * for the sign-in call.
 */
public class GsonRequest<T> extends Request<T> {

    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    private final String requestBody;
    private final FragmentManager fragmentManager;
    private final String accessToken;
    private final boolean formEncoded;

    public GsonRequest(int method, String url, String requestBody, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, FragmentManager fragmentManager, String accessToken) {
        // This constructor sends a JSON body (formEncoded false).
        this(method, url, requestBody, clazz, listener, errorListener, fragmentManager, accessToken, false);
    }

    public GsonRequest(int method, String url, String requestBody, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, FragmentManager fragmentManager, String accessToken,
                       boolean formEncoded) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        this.requestBody = requestBody;
        this.fragmentManager = fragmentManager;
        this.accessToken = accessToken;
        this.formEncoded = formEncoded;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on each call replaces Volley's default headers, and with no token the request
        // has no Authorization header.
        Map<String, String> headers = new HashMap<>();
        if (accessToken != null) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return formEncoded ? "application/x-www-form-urlencoded; charset=utf-8" : "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body makes Volley send no body. The named-charset overload declares the
            // checked exception even though UTF-8 is always present.
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e(e, "Unsupported encoding of %s", requestBody);
            return null;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Gson returns null for an empty body, so the listener can receive null. Keeping the
            // cache headers lets Volley's cache store this parsed entry.
            return Response.success(Utils.getGsonParser().fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // A malformed answer becomes a ParseError, which then goes through deliverError like
            // any other error.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Runs for every error, but the dialog appears only for AuthFailureError and only when a
        // FragmentManager was given.
        JsonRequest.showAuthError(error, fragmentManager);
        super.deliverError(error);
    }
}
