/*
 * Gson wrapper that reads the "results" JSON array into a list of CustomerSales rows; the list
 * stays null when the key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerSalesResponse {
    @SerializedName("results")
    private List<CustomerSales> list;

    public List<CustomerSales> getList() {
        return list;
    }

    public void setList(List<CustomerSales> list) {
        this.list = list;
    }
}
