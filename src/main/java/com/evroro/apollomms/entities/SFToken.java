/*
 * Maps the access_token field of a JSON token response to a read-only string.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class SFToken {
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
