/*
 * Row that pairs a discount ID and sequence ID with a company code and a numeric ID; Gson fills it
 * from the JSON keys DiscID, DiscSeqID, CpnyCode and ID.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscCpny {
    @SerializedName("DiscID")
    private String discID;
    @SerializedName("DiscSeqID")
    private String discSeqID;
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("ID")
    private long ID;

    /**
     * The only constructor, taking every field in declaration order; ID is a primitive long, so it
     * reads 0 when the JSON omits it.
     */
    public DiscCpny(String discID, String discSeqID, String cpnyCode, long ID) {
        this.discID = discID;
        this.discSeqID = discSeqID;
        this.cpnyCode = cpnyCode;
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

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }
}
