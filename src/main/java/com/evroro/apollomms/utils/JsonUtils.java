package com.evroro.apollomms.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bodies of the JSON requests.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The credentials of a login, {@code {"username": ..., "password": ...}}, the names the token endpoint uses. */
    public static JSONObject createUserAuthentication(String userName, String password) throws JSONException {
        // JSONObject.put with a null value removes the key, so a null name or password leaves that
        // key out of the body.
        JSONObject jo = new JSONObject();
        jo.put("username", userName);
        jo.put("password", password);
        return jo;
    }
}
