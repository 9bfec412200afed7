/*
 * Wraps the JSON object whose "results" array Gson turns into display-tracking records. The list
 * stays null when that key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayTrackingResponse {

    @SerializedName("results")
    private List<OM_DisplayTracking> list;

    public List<OM_DisplayTracking> getList() {
        return list;
    }

    public void setList(List<OM_DisplayTracking> list) {
        this.list = list;
    }
}
