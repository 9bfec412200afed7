package com.evroro.apollomms.api;

import android.support.v4.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON request to the CRM REST API, with the CRM bearer token (SFToken access token) when one is given.
 * <p>
 * The callers read an object answer ("records", "success", "id", "message", "hasErrors", ...). An answer
 * that is a JSON array (a list of CRM results or errors) is delivered as an object holding the array in
 * "records", "success" ("" when an element failed), "id" and "message" of the elements, and "hasErrors".
 */
public class JsonRequest1 extends JsonObjectRequest {

    private final FragmentManager fragmentManager;
    private final String accessToken;

    public JsonRequest1(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener, FragmentManager fragmentManager, String accessToken) {
        super(method, url, jsonRequest, listener, errorListener);
        this.fragmentManager = fragmentManager;
        this.accessToken = accessToken;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        if (accessToken != null) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = response.data == null ? ""
                    : new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject answer;
            if (json.trim().isEmpty()) {
                // No content (e.g. 204): nothing to read.
                answer = new JSONObject();
            } else {
                Object value = new JSONTokener(json).nextValue();
                if (value instanceof JSONObject) {
                    answer = (JSONObject) value;
                } else if (value instanceof JSONArray) {
                    answer = fromArray((JSONArray) value);
                } else {
                    return Response.error(new ParseError(new JSONException("Not a JSON object or array: " + json)));
                }
            }
            return Response.success(answer, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Wraps an array answer, e.g. {@code [{"message":"...","errorCode":"..."}]} or
     * {@code [{"id":"...","success":true,"errors":[]}]}, into the object form the callers read.
     */
    static JSONObject fromArray(JSONArray array) throws JSONException {
        boolean hasErrors = false;
        String id = "";
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            JSONObject element = array.optJSONObject(i);
            if (element == null) {
                continue;
            }
            boolean failed = element.has("errorCode")
                    || (element.has("success") && !element.optBoolean("success", false));
            if (failed) {
                hasErrors = true;
                appendMessage(message, element.optString("message", ""));
                JSONArray errors = element.optJSONArray("errors");
                if (errors != null) {
                    for (int j = 0; j < errors.length(); j++) {
                        JSONObject error = errors.optJSONObject(j);
                        if (error != null) {
                            appendMessage(message, error.optString("message", ""));
                        }
                    }
                }
            } else if (id.isEmpty()) {
                id = element.optString("id", "");
            }
        }
        boolean succeeded = !hasErrors && array.length() > 0
                && array.optJSONObject(0) != null && array.optJSONObject(0).optBoolean("success", false);

        JSONObject answer = new JSONObject();
        answer.put("records", array);
        answer.put("totalSize", array.length());
        answer.put("hasErrors", hasErrors);
        answer.put("success", succeeded ? "true" : "");
        answer.put("id", id);
        answer.put("message", message.toString());
        return answer;
    }

    private static void appendMessage(StringBuilder message, String part) {
        if (part == null || part.isEmpty()) {
            return;
        }
        if (message.length() > 0) {
            message.append("; ");
        }
        message.append(part);
    }

    @Override
    public void deliverError(VolleyError error) {
        JsonRequest.showAuthError(error, fragmentManager);
        super.deliverError(error);
    }
}
