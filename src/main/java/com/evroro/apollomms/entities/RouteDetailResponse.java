/*
 * Unwraps the JSON array under the key RouteDetail into a list of RouteDetail objects, which is
 * left null when the key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteDetailResponse {
    @SerializedName("RouteDetail")
    private List<RouteDetail> list;

    public List<RouteDetail> getList() {
        return list;
    }

    public void setList(List<RouteDetail> list) {
        this.list = list;
    }
}
