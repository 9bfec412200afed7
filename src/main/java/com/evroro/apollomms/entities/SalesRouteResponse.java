/*
 * Unwraps the JSON array under the key results into a list of SalesRoute entries, which is null
 * when that key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesRouteResponse {
    @SerializedName("results")
    private List<SalesRoute> list;

    public List<SalesRoute> getList() {
        return list;
    }

    public void setList(List<SalesRoute> list) {
        this.list = list;
    }
}
