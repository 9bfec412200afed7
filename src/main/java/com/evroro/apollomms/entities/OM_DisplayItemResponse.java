/*
 * Wraps the display items that Gson reads from the JSON key results; getList returns null when
 * that key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayItemResponse {
    @SerializedName("results")
    private List<OM_DisplayItem> list;

    public List<OM_DisplayItem> getList() {
        return list;
    }

    public void setList(List<OM_DisplayItem> list) {
        this.list = list;
    }
}
