/*
 * Holds one product entry, mapping product code, name, VAT prices, unit, conversion factor,
 * product type and promotion from JSON, plus lineRef, orderCode and qty, which have no annotation
 * and so use their field names as keys. No constructor is declared, so Gson uses the implicit
 * no-arg one. Because of that, the numeric initializers run and leave 0 for any absent key.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class ProductGift {
    private String lineRef;
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("ProductName")
    private String productName;
    private String orderCode;
    @SerializedName("PriceVAT")
    private double priceVAT = 0d;
    @SerializedName("WholePriceVAT")
    private double wholePriceVAT = 0d;
    @SerializedName("Unit")
    private String unit;
    /**
     * CnvtFact is a double here, unlike the int in Product, so a value such as 1.5 parses instead
     * of failing.
     */
    @SerializedName("CnvtFact")
    private double cnvtFact = 0d;
    /**
     * The JSON key ProductType is stored in producyType, and the accessors keep that spelling.
     */
    @SerializedName("ProductType")
    private String producyType;

    /**
     * qty has no annotation, so it is read from the key "qty" and starts at 0.
     */
    private int qty = 0;

    @SerializedName("Promotion")
    private double promotion = 0d;
    

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPriceVAT() {
        return priceVAT;
    }

    public void setPriceVAT(double priceVAT) {
        this.priceVAT = priceVAT;
    }

    public double getWholePriceVAT() {
        return wholePriceVAT;
    }

    public void setWholePriceVAT(double wholePriceVAT) {
        this.wholePriceVAT = wholePriceVAT;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(double cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public double getPromotion() {
        return promotion;
    }

    public void setPromotion(double promotion) {
        this.promotion = promotion;
    }

    public String getProducyType() {
        return producyType;
    }

    public void setProducyType(String producyType) {
        this.producyType = producyType;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }

    public String getLineRef() {
        return lineRef;
    }
}
