/*
 * Unwraps the single object under the JSON key RevenueSalesman, which has no s after Revenue
 * unlike the class name; a missing key leaves the field null.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class RevenuesSalesmanResponse {

    @SerializedName("RevenueSalesman")
    private RevenuesSalesman revenuesSalesman;

    public RevenuesSalesman getRevenuesSalesman() {
        return revenuesSalesman;
    }

    public void setRevenuesSalesman(RevenuesSalesman revenuesSalesman) {
        this.revenuesSalesman = revenuesSalesman;
    }
}
