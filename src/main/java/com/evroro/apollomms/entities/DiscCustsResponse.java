/*
 * Gson wrapper that reads the "DiscCusts" JSON array into a list of DiscCusts rows; the list is
 * null when the key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscCustsResponse {
    @SerializedName("DiscCusts")
    private List<DiscCusts> list;

    public List<DiscCusts> getList() {
        return list;
    }

    public void setList(List<DiscCusts> list) {
        this.list = list;
    }
}
