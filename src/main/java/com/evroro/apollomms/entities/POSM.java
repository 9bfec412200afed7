/*
 * POSM item with a product code and description, fixed at construction.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class POSM {
    @SerializedName("ProductCode")
    private String ProductCode;
    @SerializedName("Descr")
    private String Descr;

    public POSM(String productCode, String descr) {
        ProductCode = productCode;
        Descr = descr;
    }

    public String getProductCode() {
        return ProductCode;
    }

    /**
     * Returns Descr, so string conversions of this object show the description rather than the
     * code.
     */
    @Override
    public String toString() {
        return Descr;
    }
}
