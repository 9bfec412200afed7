/*
 * Gson wrapper that reads the JSON "results" object into one CustomerInfoData, held as item.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerInfoResponse {
    @SerializedName("results")
    private CustomerInfoData item;

    public CustomerInfoData getItem() {
        return item;
    }

    public void setItem(CustomerInfoData item) {
        this.item = item;
    }
}
