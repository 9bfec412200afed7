/*
 * Holds one revenue figure: Gson reads it from the JSON keys Salesman, Cycle and Total, or the
 * constructor builds it directly.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class RevenuesSalesman {
    @SerializedName("Salesman")
    private String salesman;
    @SerializedName("Cycle")
    private String cycle;
    /**
     * Total is kept as text, so parse it before summing or comparing amounts.
     */
    @SerializedName("Total")
    private String total;

    public RevenuesSalesman(String salesman, String cycle, String total) {
        this.salesman = salesman;
        this.cycle = cycle;
        this.total = total;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
