/*
 * Holds one product line of a display break, read by Gson from JSON and editable through setters.
 * It keeps the product code and name, and the quantity and amount as raw text.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayItem {
    /**
     * Starts empty through the implicit no-arg constructor. A JSON null overwrites it, and
     * getIsDelete maps that back to an empty string.
     */
    @SerializedName("IsDelete")
    private String IsDelete = "";
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;
    @SerializedName("ProductCode")
    private String ProductCode;
    @SerializedName("ProductName")
    private String ProductName;
    /**
     * Qty and Amount are text, so any sum or comparison needs the caller to parse them, and
     * parsing fails on empty or non-numeric values.
     */
    @SerializedName("Qty")
    private String Qty;
    @SerializedName("Amount")
    private String Amount;

    public String getIsDelete() {
        return IsDelete == null? "":IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    /**
     * CpnyCode has a getter but no setter, so only Gson fills it.
     */
    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }
}
