/*
 * Wraps JsonObjectRequest with two additions. It sends a bearer Authorization header when a token
 * is given. On an AuthFailureError it shows a sign-in dialog through the FragmentManager before
 * the usual error listener runs. The static showAuthError is shared with GsonRequest, so both
 * request types handle a refused token the same way.
 */
package com.evroro.apollomms.api;

import android.support.v4.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evroro.apollomms.ux.dialog.RequestErrorDialogFragment;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * JSON request to the company API, with the user's bearer token when one is given.
 */
public class JsonRequest extends JsonObjectRequest {

    private final FragmentManager fragmentManager;
    private final String accessToken;

    public JsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener, FragmentManager fragmentManager, String accessToken) {
        super(method, url, jsonRequest, listener, errorListener);
        this.fragmentManager = fragmentManager;
        this.accessToken = accessToken;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // This replaces the base headers rather than adding to them.
        Map<String, String> headers = new HashMap<>();
        if (accessToken != null) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
        return headers;
    }

    @Override
    public void deliverError(VolleyError error) {
        showAuthError(error, fragmentManager);
        super.deliverError(error);
    }

    // A refused token asks the user to sign in again.
    static void showAuthError(VolleyError error, FragmentManager fragmentManager) {
        if (error instanceof AuthFailureError && fragmentManager != null) {
            try {
                // The dialog is created with argument 0 each time.
                RequestErrorDialogFragment.newInstance(0).show(fragmentManager, RequestErrorDialogFragment.class.getSimpleName());
            } catch (IllegalStateException e) {
                Timber.e(e, "Request error dialog not shown");
            }
        }
    }
}
