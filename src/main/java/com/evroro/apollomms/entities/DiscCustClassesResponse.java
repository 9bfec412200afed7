/*
 * Gson wrapper that reads the "DiscCustClasses" JSON array into a list of DiscCustClasses rows;
 * the list is null when the key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscCustClassesResponse {
    @SerializedName("DiscCustClasses")
    private List<DiscCustClasses> list;

    public List<DiscCustClasses> getList() {
        return list;
    }

    public void setList(List<DiscCustClasses> list) {
        this.list = list;
    }
}
