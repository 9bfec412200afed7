/*
 * Wraps the JSON results array as a ProductGroup list; when it is absent, getList returns a new
 * empty list on each call instead of null.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductGroupResponse {
    @SerializedName("results")
    private List<ProductGroup> list;

    public List<ProductGroup> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<ProductGroup> list) {
        this.list = list;
    }
}
