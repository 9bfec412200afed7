/*
 * Wraps the results array of CustomerDisplayTracking records. getList returns null when the key is
 * absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerDisplayTrackingResponse {
    @SerializedName("results")
    private List<CustomerDisplayTracking> list;

    public List<CustomerDisplayTracking> getList() {
        return list;
    }
}
