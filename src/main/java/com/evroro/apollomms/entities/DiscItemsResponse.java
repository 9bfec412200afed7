/*
 * Wraps the JSON array under the key DiscItems; the list stays null if Gson finds no such key.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscItemsResponse {

    @SerializedName("DiscItems")
    private List<DiscItems> list;

    public List<DiscItems> getList() {
        return list;
    }

    public void setList(List<DiscItems> list) {
        this.list = list;
    }
}
