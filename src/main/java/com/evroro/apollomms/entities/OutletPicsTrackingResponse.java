/*
 * Wraps the JSON array under key OPTs as a list of OutletPicsTracking records; getList returns
 * null if that key was absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OutletPicsTrackingResponse {
    @SerializedName("OPTs")
    private List<OutletPicsTracking> list;

    public List<OutletPicsTracking> getList() {
        return list;
    }

    public void setList(List<OutletPicsTracking> list) {
        this.list = list;
    }
}
