/*
 * Read-only display-tracking record filled by Gson. It holds a customer code, a display code,
 * status, a date range and a failure field.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerDisplayTracking {
    @SerializedName("IsDelete")
    private String IsDelete;
    @SerializedName("CustCode")
    private String CustCode;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("Status")
    private String Status;
    @SerializedName("FromDate")
    private String FromDate;
    @SerializedName("ToDate")
    private String ToDate;
    /**
     * Accepts both casings, Unsuccess and UnSuccess, so either server spelling fills the same
     * field.
     */
    @SerializedName(value = "Unsuccess", alternate = {"UnSuccess"})
    private String UnSuccess;

    /**
     * A missing IsDelete becomes "" rather than null.
     */
    public String getIsDelete() {
        return IsDelete == null ? "" : IsDelete;
    }

    public String getCustCode() {
        return CustCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public String getStatus() {
        return Status;
    }

    public String getFromDate() {
        return FromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public String getUnSuccess() {
        return UnSuccess;
    }
}
