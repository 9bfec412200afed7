/*
 * Order line for a salesman: a product code and quantities, all kept as strings and mapped to JSON
 * keys by Gson.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OrderSalesman {
    @SerializedName("ProductCode")
    private String ProductCode;
    @SerializedName("Qty")
    private String Qty;
    @SerializedName("QtyCS")
    private String QtyCS;
    @SerializedName("QtyEA")
    private String QtyEA;

    /**
     * Leaves every field null, so that the setters can fill them one at a time.
     */
    public OrderSalesman() {
    }

    /**
     * Sets only the product code and Qty. QtyCS and QtyEA stay null until their setters are
     * called.
     */
    public OrderSalesman(String productCode, String qty) {
        ProductCode = productCode;
        Qty = qty;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    /**
     * QtyCS and QtyEA are write-only here. No code derives them from Qty or checks them against
     * it.
     */
    public void setQtyCS(String qtyCS) {
        QtyCS = qtyCS;
    }

    public void setQtyEA(String qtyEA) {
        QtyEA = qtyEA;
    }
}
