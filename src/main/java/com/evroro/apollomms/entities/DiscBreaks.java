/*
 * One break line of a discount, keyed by discount ID, sequence ID and line reference, which Gson
 * reads from each element of the "DiscBreaks" array. Break amount, break quantity and discount
 * amount are kept as text, so code that compares them must parse them first; a JSON number under
 * these keys is read in as its text.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscBreaks {
    @SerializedName("DiscID")
    private String discID;
    @SerializedName("DiscSeqID")
    private String discSeqID;
    @SerializedName("LineRef")
    private String lineRef;
    @SerializedName("Descr")
    private String descr;
    @SerializedName("BreakAmt")
    private String breakAmt;
    @SerializedName("BreakQty")
    private String breakQty;
    @SerializedName("DiscAmt")
    private String discAmt;
    /**
     * A primitive long, so it is 0 when the JSON lacks ID or when the no-argument constructor is
     * used.
     */
    @SerializedName("ID")
    private long ID;

    /**
     * Leaves every String field null and ID at 0; it also gives Gson a no-argument constructor to
     * call.
     */
    public DiscBreaks() {
    }

    /**
     * Takes the fields in declaration order, with ID last.
     */
    public DiscBreaks(String discID, String discSeqID, String lineRef,
                      String descr, String breakAmt, String breakQty, String discAmt, long ID) {
        this.discID = discID;
        this.discSeqID = discSeqID;
        this.lineRef = lineRef;
        this.descr = descr;
        this.breakAmt = breakAmt;
        this.breakQty = breakQty;
        this.discAmt = discAmt;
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

    public String getLineRef() {
        return lineRef;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getBreakAmt() {
        return breakAmt;
    }

    public void setBreakAmt(String breakAmt) {
        this.breakAmt = breakAmt;
    }

    public String getBreakQty() {
        return breakQty;
    }

    public void setBreakQty(String breakQty) {
        this.breakQty = breakQty;
    }

    public String getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(String discAmt) {
        this.discAmt = discAmt;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }
}
