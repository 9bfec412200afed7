/*
 * Holds one JSON record whose keys DiscID, Descr, DiscType, ID and Sorted Gson maps onto string
 * fields. Code can also build an instance whole through the five-argument constructor, or empty
 * through the no-arg one.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscSetups {

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("DiscType")
    private String discType;

    /**
     * ID is a String here, unlike the long IDs in DiscItems and DiscSeqs.
     */
    @SerializedName("ID")
    private String ID;

    /**
     * Kept as a string, so any ordering done on this value compares text; "10" comes before "9".
     */
    @SerializedName("Sorted")
    private String sorted;


    public DiscSetups(String discID, String descr, String discType, String ID, String sorted) {
        this.discID = discID;
        this.descr = descr;
        this.discType = discType;
        this.ID = ID;
        this.sorted = sorted;
    }

    public DiscSetups() {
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

    public String getSorted() {
        return sorted;
    }

    public void setSorted(String sorted) {
        this.sorted = sorted;
    }
}
