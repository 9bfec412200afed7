/*
 * Row that pairs a discount ID and sequence ID with a customer ID and a numeric ID; Gson fills it
 * from the matching JSON keys.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscCusts {
    @SerializedName("ID")
    private long ID;
    @SerializedName("CustID")
    private String custID;
    @SerializedName("DiscID")
    private String discID;
    @SerializedName("DiscSeqID")
    private String discSeqID;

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

    public String getCustID() {
        return custID;
    }

    public void setCustID(String custID) {
        this.custID = custID;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }
}
