/*
 * Holds one break level of a display, read by Gson from JSON, with its amount, facing and quantity
 * kept as raw text. Apart from the delete flag it has only getters.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayBreak {
    /**
     * Gson can call the implicit no-arg constructor, so this starts empty. A JSON null still sets
     * it to null, and getIsDelete turns that back into an empty string.
     */
    @SerializedName("IsDelete")
    private String IsDelete = "";
    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("Descr")
    private String Descr;
    @SerializedName("AmtBreak")
    private String AmtBreak;
    @SerializedName("Facing")
    private String Facing;
    @SerializedName("QtyBreak")
    private String QtyBreak;

    public String getIsDelete() {
        return IsDelete == null? "":IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getDescr() {
        return Descr;
    }

    public String getAmtBreak() {
        return AmtBreak;
    }

    public String getFacing() {
        return Facing;
    }

    public String getQtyBreak() {
        return QtyBreak;
    }


}
