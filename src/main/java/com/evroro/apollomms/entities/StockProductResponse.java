/*
 * Unwraps the JSON array under the key results into a list of StockProduct items.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StockProductResponse {
    @SerializedName("results")
    private List<StockProduct> list;

    public List<StockProduct> getList() {
        // A missing array yields a new empty list on each call, so additions made to it are not
        // kept.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<StockProduct> list) {
        this.list = list;
    }
}
