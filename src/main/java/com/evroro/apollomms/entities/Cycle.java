/*
 * Read-only cycle entry filled by Gson from Cycle, FromDate and ToDate. The dates are kept as
 * unparsed strings.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class Cycle {
    @SerializedName("Cycle")
    private String cycle;
    @SerializedName("FromDate")
    private String fromDate;
    @SerializedName("ToDate")
    private String toDate;

    public String getCycle() {
        return cycle;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }
}
