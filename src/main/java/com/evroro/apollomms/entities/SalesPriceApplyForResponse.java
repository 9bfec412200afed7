/*
 * Unwraps the JSON array under the key SalesPriceApplyFor into a list of SalesPriceApplyFor
 * entries; the field stays null if the key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesPriceApplyForResponse {
    @SerializedName("SalesPriceApplyFor")
    private List<SalesPriceApplyFor> list;

    public List<SalesPriceApplyFor> getList() {
        return list;
    }

    public void setList(List<SalesPriceApplyFor> list) {
        this.list = list;
    }
}
