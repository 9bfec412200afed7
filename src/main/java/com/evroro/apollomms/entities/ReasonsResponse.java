/*
 * Wraps the results array of Reason records. getList returns null when the key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReasonsResponse {
    @SerializedName("results")
    private List<Reason> list;

    public List<Reason> getList() {
        return list;
    }
}
