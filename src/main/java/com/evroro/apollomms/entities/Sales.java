/*
 * Pairs a sales price code with an apply-for value as two plain strings, with no JSON key
 * annotations. The no-argument constructor leaves both fields null.
 */
package com.evroro.apollomms.entities;

public class Sales {

    private String salesPriceCode;
    private String applyFor;

    public Sales() {
    }

    public Sales(String salesPriceCode, String applyFor) {
        this.salesPriceCode = salesPriceCode;
        this.applyFor = applyFor;
    }

    public String getSalesPriceCode() {
        return salesPriceCode;
    }

    public void setSalesPriceCode(String salesPriceCode) {
        this.salesPriceCode = salesPriceCode;
    }

    public String getApplyFor() {
        return applyFor;
    }

    public void setApplyFor(String applyFor) {
        this.applyFor = applyFor;
    }
}
