/*
 * Gson wrapper that reads the "results" JSON object into a single DayOfWork, held as item.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DayOfWorkResponse {
    @SerializedName("results")
    private DayOfWork item;

    public DayOfWork getItem() {
        return item;
    }

    public void setItem(DayOfWork item) {
        this.item = item;
    }
}
