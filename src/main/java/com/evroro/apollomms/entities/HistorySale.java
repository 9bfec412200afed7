/*
 * Read-only sales-history line filled by Gson with code, name, quantity and unit. The quantity is
 * kept as text.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class HistorySale {
    @SerializedName("Code")
    private String Code;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Qty")
    private String Qty;
    @SerializedName("Unit")
    private String Unit;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public String getQty() {
        return Qty;
    }

    public String getUnit() {
        return Unit;
    }
}
