/*
 * Gson fills the single list from the JSON array under the key "results", and the list stays null
 * when that key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationTrackingResponse {
    @SerializedName("results")
    private List<LocationTracking> list;

    public List<LocationTracking> getList() {
        return list;
    }

    public void setList(List<LocationTracking> list) {
        this.list = list;
    }
}
