/*
 * Row that pairs a discount ID and sequence ID with a class ID and a numeric ID; Gson fills it
 * from the JSON keys DiscID, DiscSeqID, ClassID and ID.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscCustClasses {

    @SerializedName("DiscID")
    private String discID;
    @SerializedName("DiscSeqID")
    private String discSeqID;
    @SerializedName("ClassID")
    private String classID;
    @SerializedName("ID")
    private long ID;

    /**
     * The only constructor, taking the fields in declaration order; the long ID reads 0 when it is
     * absent from the JSON.
     */
    public DiscCustClasses(String discID, String discSeqID, String classID, long ID) {
        this.discID = discID;
        this.discSeqID = discSeqID;
        this.classID = classID;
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

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }
}
