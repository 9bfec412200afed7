/*
 * Wraps the display records that Gson reads from the JSON key results; the list is null when the
 * key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayResponse {
    @SerializedName("results")
    private List<OM_Display> list;

    public List<OM_Display> getList() {
        return list;
    }

    public void setList(List<OM_Display> list) {
        this.list = list;
    }
}
