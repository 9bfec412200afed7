/*
 * Wraps the customer registrations that Gson reads from the JSON key results; the list is null
 * when the key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayCustResponse {
    @SerializedName("results")
    private List<OM_DisplayCust> list;

    public List<OM_DisplayCust> getList() {
        return list;
    }

    public void setList(List<OM_DisplayCust> list) {
        this.list = list;
    }
}
