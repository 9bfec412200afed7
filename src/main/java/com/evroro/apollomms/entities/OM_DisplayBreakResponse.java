/*
 * Wraps the list of display breaks that Gson reads from the JSON key results; the list is null
 * when that key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayBreakResponse {
    @SerializedName("results")
    private List<OM_DisplayBreak> list;

    public List<OM_DisplayBreak> getList() {
        return list;
    }

    public void setList(List<OM_DisplayBreak> list) {
        this.list = list;
    }
}
