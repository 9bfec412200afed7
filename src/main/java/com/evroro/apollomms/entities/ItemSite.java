/*
 * Stock availability for one product in one company. Gson fills the code and quantity fields from
 * capitalized JSON keys, and the three-argument constructor sets the same fields by hand. The
 * conversion factor is outside that constructor and is only set through its setter or by Gson.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class ItemSite {

    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("QtyAvail")
    private int qtyAvail = 0;
    /**
     * Has no SerializedName, so Gson maps it under its Java name "cnvtFact". It stays 0 when that
     * key is absent or when the three-argument constructor is used.
     */
    private int cnvtFact = 0;

    /**
     * Lets an instance start with every field at its default before the setters or Gson fill it
     * in.
     */
    public ItemSite() {
    }

    public ItemSite(String cpnyCode, String productCode, int qtyAvail) {
        this.cpnyCode = cpnyCode;
        this.productCode = productCode;
        this.qtyAvail = qtyAvail;
    }

    public int getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(int cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getQtyAvail() {
        return qtyAvail;
    }

    public void setQtyAvail(int qtyAvail) {
        this.qtyAvail = qtyAvail;
    }
}
