/*
 * Sales row for a customer and product, which Gson fills from capitalized JSON keys through
 * SerializedName. Price, quantity and amount are kept as the text received. Only IsDelete has a
 * setter, so the other fields are fixed once Gson has filled them.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerSales {
    @SerializedName("CustCode")
    private String CustCode;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("ProductCode")
    private String ProductCode;
    @SerializedName("ProductName")
    private String ProductName;
    @SerializedName("Unit")
    private String Unit;
    @SerializedName("UnitRate")
    private String UnitRate;
    @SerializedName("Price")
    private String Price;
    @SerializedName("TotalQty")
    private String TotalQty;
    @SerializedName("Amount")
    private String Amount;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("LastDate")
    private String LastDate;
    @SerializedName("IsDelete")
    private String IsDelete = "";

    /**
     * Turns null into empty text, covering both an explicit JSON null and a null passed to
     * setIsDelete, so callers can compare the result without a null check.
     */
    public String getIsDelete() {
        return IsDelete == null ? "" : IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getCustCode() {
        return CustCode;
    }

    public String getAmount() {
        return Amount;
    }

    public String getLastDate() {
        return LastDate;
    }

    public String getPrice() {
        return Price;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getTotalQty() {
        return TotalQty;
    }

    public String getUnit() {
        return Unit;
    }

    public String getUnitRate() {
        return UnitRate;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }
}
