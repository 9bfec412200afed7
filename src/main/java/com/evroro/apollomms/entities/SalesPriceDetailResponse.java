/*
 * Unwraps the JSON array under the key SalesPriceDetails into a list of SalesPriceDetail lines; a
 * missing key leaves the list null.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesPriceDetailResponse {
    @SerializedName("SalesPriceDetails")
    private List<SalesPriceDetail> list;

    public List<SalesPriceDetail> getList() {
        return list;
    }

    public void setList(List<SalesPriceDetail> list) {
        this.list = list;
    }
}
