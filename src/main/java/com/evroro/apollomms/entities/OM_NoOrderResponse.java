/*
 * Gson fills the list from the "NoOrders" key. The list stays null when the response lacks that
 * key.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_NoOrderResponse {
    @SerializedName("NoOrders")
    private List<OM_NoOrder> list;

    public List<OM_NoOrder> getList() {
        return list;
    }

    public void setList(List<OM_NoOrder> list) {
        this.list = list;
    }
}
