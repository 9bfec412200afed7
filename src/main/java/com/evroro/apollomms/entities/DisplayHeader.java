/*
 * Holds one JSON record with five string fields that Gson fills by key. It declares no
 * constructor, so the fields start null and change only through Gson or the setters.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DisplayHeader {

    /**
     * The keys DisplayBreakCode, DisplayCode and DisplaySeqCode are the same ones DisplayDetail
     * uses, so records of the two types can be matched on those codes.
     */
    @SerializedName("DisplayBreakCode")
    private String displayBreakCode;

    @SerializedName("DisplayCode")
    private String displayCode;

    @SerializedName("DisplayDescr")
    private String displayDescr;

    @SerializedName("DisplaySeqCode")
    private String displaySeqCode;

    /**
     * DisplayName and DisplayDescr are separate keys, and nothing here copies one into the other.
     */
    @SerializedName("DisplayName")
    private String displayName;


    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getDisplayDescr() {
        return displayDescr;
    }

    public void setDisplayDescr(String displayDescr) {
        this.displayDescr = displayDescr;
    }

    public String getDisplaySeqCode() {
        return displaySeqCode;
    }

    public void setDisplaySeqCode(String displaySeqCode) {
        this.displaySeqCode = displaySeqCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
