/*
 * Wraps the JSON results array as a Product list; getList never returns null and hands back a
 * fresh empty list when the array is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductsResponse {
    @SerializedName("results")
    private List<Product> list;

    public List<Product> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }
}
