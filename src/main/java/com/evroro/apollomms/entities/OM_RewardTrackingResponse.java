/*
 * Gson fills the private field item from the "results" key. getList reads that field and setItem
 * writes it, so both names refer to the same list.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_RewardTrackingResponse {

    @SerializedName("results")
    private List<OM_RewardTracking> item;

    public List<OM_RewardTracking> getList() {
        return item;
    }

    public void setItem(List<OM_RewardTracking> item) {
        this.item = item;
    }
}
