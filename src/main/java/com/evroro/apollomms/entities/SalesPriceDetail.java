/*
 * Holds one line of a sales price list read from JSON: company and price-list codes, category and
 * type, validity dates, product and unit, and the prices. Every money value (Price, VAT, PriceVAT,
 * ClosedPrice, WholePrice, WholePriceVAT) arrives as a String and is never parsed here, so callers
 * must convert it before any arithmetic. ID is the only numeric field, a long that reads as 0 when
 * the JSON omits it.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class SalesPriceDetail {
    @SerializedName("CpnyCode")
    private String cpnyCode;
    /**
     * The JSON key is SalePriceCode, without the s found in the class name; Gson needs the exact
     * spelling.
     */
    @SerializedName("SalePriceCode")
    private String salePriceCode;
    @SerializedName("Category")
    private String category;
    @SerializedName("Type")
    private String type;
    /**
     * The validity window is raw text, so compare start and end only after parsing them into
     * dates.
     */
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    private String endDate;
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("Unit")
    private String unit;
    @SerializedName("Price")
    private String price;
    /**
     * The field name vAT produces accessors named getvAT and setvAT with a lowercase v, and
     * callers must use those exact names.
     */
    @SerializedName("VAT")
    private String vAT;
    @SerializedName("PriceVAT")
    private String priceVAT;
    @SerializedName("ClosedPrice")
    private String closedPrice;
    @SerializedName("Notes")
    private String notes;
    @SerializedName("WholePrice")
    private String wholePrice;
    @SerializedName("WholePriceVAT")
    private String wholePriceVAT;
    /**
     * The JSON key ID maps to the field iD, whose accessors are getiD and setiD. As a primitive
     * long it stays 0 when the key is missing, never null.
     */
    @SerializedName("ID")
    private long iD;

    public String getWholePrice() {
        return wholePrice;
    }

    public void setWholePrice(String wholePrice) {
        this.wholePrice = wholePrice;
    }

    public String getWholePriceVAT() {
        return wholePriceVAT;
    }

    public void setWholePriceVAT(String wholePriceVAT) {
        this.wholePriceVAT = wholePriceVAT;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getSalePriceCode() {
        return salePriceCode;
    }

    public void setSalePriceCode(String salePriceCode) {
        this.salePriceCode = salePriceCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getvAT() {
        return vAT;
    }

    public void setvAT(String vAT) {
        this.vAT = vAT;
    }

    public String getPriceVAT() {
        return priceVAT;
    }

    public void setPriceVAT(String priceVAT) {
        this.priceVAT = priceVAT;
    }

    public String getClosedPrice() {
        return closedPrice;
    }

    public void setClosedPrice(String closedPrice) {
        this.closedPrice = closedPrice;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getiD() {
        return iD;
    }

    public void setiD(long iD) {
        this.iD = iD;
    }
}
