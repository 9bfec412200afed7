/*
 * Gson wrapper that reads the "DiscCpny" JSON array into a list of DiscCpny rows; the list is null
 * when the key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscCpnyResponse {
    @SerializedName("DiscCpny")
    private List<DiscCpny> list;

    public List<DiscCpny> getList() {
        return list;
    }

    public void setList(List<DiscCpny> list) {
        this.list = list;
    }
}
