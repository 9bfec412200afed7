/*
 * Holds one JSON record. Gson maps its keys DiscID, DiscSeqID, ProductGroup, Unit and ID onto the
 * five fields through the SerializedName annotations, and the rest of the class is plain get and
 * set access.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscItemClasses {

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("DiscSeqID")
    private String discSeqID;

    @SerializedName("ProductGroup")
    private String productGroup;

    @SerializedName("Unit")
    private String unit;

    /**
     * ID is held as a long here, while DiscSetups and Discounts keep their ID as a String.
     */
    @SerializedName("ID")
    private long ID;

    /**
     * This is the only constructor and it takes every field, so code that builds an instance
     * directly must supply all five values. It stores them unchanged.
     */
    public DiscItemClasses(String discID, String discSeqID, String productGroup, String unit, long ID) {
        this.discID = discID;
        this.discSeqID = discSeqID;
        this.productGroup = productGroup;
        this.unit = unit;
        this.ID = ID;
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

    public String getProductGroup() {
        return productGroup;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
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
