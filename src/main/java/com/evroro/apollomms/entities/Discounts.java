/*
 * Holds one JSON record whose keys DiscID, Descr, DiscClass, DiscType and ID Gson maps onto five
 * string fields. Values are stored and returned unchanged.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class Discounts {

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("DiscClass")
    private String discClass;

    @SerializedName("DiscType")
    private String discType;

    /**
     * ID is a String here, as in DiscSetups, and not a long as in DiscItems.
     */
    @SerializedName("ID")
    private String ID;

    /**
     * This is the only constructor and it requires all five values; with no empty constructor,
     * code that builds an instance must supply each one.
     */
    public Discounts(String discID, String descr, String discClass, String discType, String ID) {
        this.discID = discID;
        this.descr = descr;
        this.discClass = discClass;
        this.discType = discType;
        this.ID = ID;
    }

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getDiscClass() {
        return discClass;
    }

    public void setDiscClass(String discClass) {
        this.discClass = discClass;
    }

    public String getDiscType() {
        return discType;
    }

    public void setDiscType(String discType) {
        this.discType = discType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
