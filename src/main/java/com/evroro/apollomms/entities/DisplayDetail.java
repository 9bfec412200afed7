/*
 * Holds one JSON record with four string codes that Gson fills by key. It has only the implicit
 * constructor, so every field starts null.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DisplayDetail {

    /**
     * The JSON key CustomerCode differs from the field name custCode, so the annotation alone ties
     * them together; renaming the key without updating it breaks the mapping.
     */
    @SerializedName("CustomerCode")
    private String custCode;

    @SerializedName("DisplayBreakCode")
    private String displayBreakCode;

    @SerializedName("DisplayCode")
    private String displayCode;

    @SerializedName("DisplaySeqCode")
    private String displaySeqCode;

    public String getDisplaySeqCode() {
        return displaySeqCode;
    }

    public void setDisplaySeqCode(String displaySeqCode) {
        this.displaySeqCode = displaySeqCode;
    }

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

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }
}
