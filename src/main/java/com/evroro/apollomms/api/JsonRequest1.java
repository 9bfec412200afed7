package com.evroro.apollomms.api;

import android.support.v4.app.FragmentManager;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * JSON request to the CRM REST API, with the CRM bearer token (SFToken access token) when one is given.
 */
public class JsonRequest1 extends JsonRequest {

    public JsonRequest1(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener, FragmentManager fragmentManager, String accessToken) {
        // Headers and the auth-error dialog come unchanged from JsonRequest.
        super(method, url, jsonRequest, listener, errorListener, fragmentManager, accessToken);
    }
}
