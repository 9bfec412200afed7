/*
 * Wraps the results array of Customer records. getList returns null when the key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerResponse {
    @SerializedName("results")
    private List<Customer> list;

    public List<Customer> getList() {
        return list;
    }
}
