/*
 * Maps the JSON key "OrderSalemans" to a list of OrderSalesman. The annotation text must match the
 * key exactly, or the list stays null.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderSalesmanResponse {

    @SerializedName("OrderSalemans")
    private List<OrderSalesman> list;

    public List<OrderSalesman> getList() {
        return list;
    }

    public void setList(List<OrderSalesman> list) {
        this.list = list;
    }
}
