/*
 * Holds one customer's registration in a display and break, read by Gson from JSON, with the
 * budget and registration date kept as raw text. Apart from the delete flag it is read-only.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayCust {
    @SerializedName("IsDelete")
    private String IsDelete = "";
    @SerializedName("CustCode")
    private String CustCode;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;
    @SerializedName("Budget")
    private String Budget;
    @SerializedName("RegisDate")
    private String RegisDate;

    /**
     * Maps a null flag, as left by a JSON null, to an empty string, so callers can compare it
     * without a null check.
     */
    public String getIsDelete() {
        return IsDelete == null? "":IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getCustCode() {
        return CustCode;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public String getBudget() {
        return Budget;
    }

    public String getRegisDate() {
        return RegisDate;
    }

}
