/*
 * Wraps the JSON array under the key DisplayHeaders; Gson leaves list null when that key is
 * absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisplayHeaderResponse {

    @SerializedName("DisplayHeaders")
    private List<DisplayHeader> list;

    public List<DisplayHeader> getList() {
        return list;
    }

    public void setList(List<DisplayHeader> list) {
        this.list = list;
    }
}
