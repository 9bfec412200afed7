/*
 * Holds one JSON record read by Gson, with each annotated key, such as DiscID, BreakBy or
 * StartDate, mapped onto its field. The dates arrive and stay as strings; nothing here parses or
 * validates them, so any ordering or range check must convert them first. The full constructor and
 * the setters store values unchanged.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscSeqs {

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("DiscSeqID")
    private String discSeqID;

    @SerializedName("Active")
    private String active;

    @SerializedName("BreakBy")
    private String breakBy;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("DiscFor")
    private String discFor;

    /**
     * Kept as raw text. Comparing two of these strings orders them character by character, which
     * matches date order only when the format puts the year first with fixed widths.
     */
    @SerializedName("StartDate")
    private String startDate;

    @SerializedName("EndDate")
    private String endDate;

    @SerializedName("ProAplForItem")
    private String proAplForItem;

    @SerializedName("Status")
    private String status;

    /**
     * A long, unlike the String IDs in DiscSetups and Discounts.
     */
    @SerializedName("ID")
    private long ID;

    /**
     * Leaves the strings null and ID 0.
     */
    public DiscSeqs() {
    }

    /**
     * Takes all eleven values in field order and stores them unchanged.
     */
    public DiscSeqs(String discID, String discSeqID, String active, String breakBy, String descr, String discFor, String startDate, String endDate, String proAplForItem, String status, long ID) {
        this.discID = discID;
        this.discSeqID = discSeqID;
        this.active = active;
        this.breakBy = breakBy;
        this.descr = descr;
        this.discFor = discFor;
        this.startDate = startDate;
        this.endDate = endDate;
        this.proAplForItem = proAplForItem;
        this.status = status;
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

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getBreakBy() {
        return breakBy;
    }

    public void setBreakBy(String breakBy) {
        this.breakBy = breakBy;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getDiscFor() {
        return discFor;
    }

    public void setDiscFor(String discFor) {
        this.discFor = discFor;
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

    public String getProAplForItem() {
        return proAplForItem;
    }

    public void setProAplForItem(String proAplForItem) {
        this.proAplForItem = proAplForItem;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }
}
