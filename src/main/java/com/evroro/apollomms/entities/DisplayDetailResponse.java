/*
 * Wraps the JSON array found under the key DisplayDetails; list stays null when Gson finds no such
 * key.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisplayDetailResponse {

    @SerializedName("DisplayDetails")
    private List<DisplayDetail> list;

    public List<DisplayDetail> getList() {
        return list;
    }

    public void setList(List<DisplayDetail> list) {
        this.list = list;
    }
}
