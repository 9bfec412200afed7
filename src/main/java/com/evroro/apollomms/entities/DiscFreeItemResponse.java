/*
 * Gson wrapper that reads the "DiscFreeItems" JSON array into a list of DiscFreeItems rows; the
 * list is null when the key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscFreeItemResponse {
    @SerializedName("DiscFreeItems")
    private List<DiscFreeItems> list;

    public List<DiscFreeItems> getList() {
        return list;
    }

    public void setList(List<DiscFreeItems> list) {
        this.list = list;
    }
}
