/*
 * Wraps the salesman assignments that Gson reads from the JSON key results; getItem returns null
 * when that key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplaySalesmanResponse {
    @SerializedName("results")
    private List<OM_DisplaySalesman> item;

    public List<OM_DisplaySalesman> getItem() {
        return item;
    }

    public void setItem(List<OM_DisplaySalesman> item) {
        this.item = item;
    }
}
