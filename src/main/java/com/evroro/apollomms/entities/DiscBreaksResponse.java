/*
 * Gson wrapper that reads the "DiscBreaks" JSON array into a list of DiscBreaks; the list is null
 * when the key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscBreaksResponse {
    @SerializedName("DiscBreaks")
    private List<DiscBreaks> list;

    public List<DiscBreaks> getList() {
        return list;
    }

    public void setList(List<DiscBreaks> list) {
        this.list = list;
    }
}
