/*
 * Holds one item record read from JSON, with Gson mapping the annotated keys onto fields, plus the
 * three extra fields fromUnit, toUnit and cnvtFact. The constructor with arguments fills only the
 * eight JSON-backed values, so the other three are filled separately through their setters. Access
 * is plain get and set with no checks.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscItems {

    /**
     * fromUnit and toUnit carry no SerializedName, so under Gson's default naming the field names
     * themselves serve as their JSON keys.
     */
    private String fromUnit;
    private String toUnit;
    /**
     * The annotation names the same key as the field, so it matches what the default mapping would
     * use.
     */
    @SerializedName("cnvtFact")
    private int cnvtFact;

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("DiscSeqID")
    private String discSeqID;

    @SerializedName("ProductCode")
    private String productCode;

    @SerializedName("BundleOrItem")
    private String bundleOrItem;

    @SerializedName("BundleAmt")
    private int bundleAmt;

    @SerializedName("BundleQty")
    private int bundleQty;

    @SerializedName("Unit")
    private String unit;

    @SerializedName("ID")
    private long ID;

    /**
     * Leaves every field at its default: null for the strings, 0 for the numbers.
     */
    public DiscItems() {
    }

    /**
     * Sets the eight JSON-backed fields and leaves fromUnit, toUnit and cnvtFact at null, null and
     * 0 until their setters run. Its argument order follows the field order from discID to ID.
     */
    public DiscItems(String discID, String discSeqID, String productCode, String bundleOrItem, int bundleAmt, int bundleQty, String unit, long ID) {
        this.discID = discID;
        this.discSeqID = discSeqID;
        this.productCode = productCode;
        this.bundleOrItem = bundleOrItem;
        this.bundleAmt = bundleAmt;
        this.bundleQty = bundleQty;
        this.unit = unit;
        this.ID = ID;
    }

    public String getFromUnit() {
        return fromUnit;
    }

    public void setFromUnit(String fromUnit) {
        this.fromUnit = fromUnit;
    }

    public String getToUnit() {
        return toUnit;
    }

    public void setToUnit(String toUnit) {
        this.toUnit = toUnit;
    }

    public int getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(int cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    public String getDiscSeqID() {
        return discSeqID;
    }

    public void setDiscSeqID(String discSeqID) {
        this.discSeqID = discSeqID;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getBundleOrItem() {
        return bundleOrItem;
    }

    public void setBundleOrItem(String bundleOrItem) {
        this.bundleOrItem = bundleOrItem;
    }

    public int getBundleAmt() {
        return bundleAmt;
    }

    public void setBundleAmt(int bundleAmt) {
        this.bundleAmt = bundleAmt;
    }

    public int getBundleQty() {
        return bundleQty;
    }

    public void setBundleQty(int bundleQty) {
        this.bundleQty = bundleQty;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }
}
