/*
 * Wraps the JSON results array as a POSM list; if it is absent, getList returns a new empty list
 * on each call, so additions to that list are lost.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class POSMResponse {
    @SerializedName("results")
    private List<POSM> list;

    public List<POSM> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<POSM> list) {
        this.list = list;
    }
}
