/*
 * Reason entry with code, description, type and status, set in the constructor and never changed
 * afterward. The same keys are mapped for Gson.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class Reason {
    @SerializedName("Code")
    private String Code;
    @SerializedName("Descr")
    private String Descr;
    @SerializedName("Type")
    private String Type;
    @SerializedName("Status")
    private String Status;

    /**
     * Stores the arguments in the order code, description, type, status, without validating them.
     */
    public Reason(String code, String descr, String type, String status) {
        Code = code;
        Descr = descr;
        Type = type;
        Status = status;
    }

    public String getCode() {
        return Code;
    }

    public String getDescr() {
        return Descr;
    }

    public String getType() {
        return Type;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Returns Descr, so the text form shows the description, not the code.
     */
    @Override
    public String toString() {
        return Descr;
    }
}
