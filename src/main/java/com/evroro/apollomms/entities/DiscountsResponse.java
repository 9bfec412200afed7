/*
 * Wraps the JSON array under the key Discounts; Gson leaves list null when that key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountsResponse {

    @SerializedName("Discounts")
    private List<Discounts> list;

    public List<Discounts> getList() {
        return list;
    }

    public void setList(List<Discounts> list) {
        this.list = list;
    }
}
