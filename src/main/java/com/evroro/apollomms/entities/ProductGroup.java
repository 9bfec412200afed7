/*
 * Product group pair of code and description, fixed at construction.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class ProductGroup {
    @SerializedName("Code")
    private String Code;
    @SerializedName("Descr")
    private String Descr;

    public ProductGroup(String code, String descr) {
        Code = code;
        Descr = descr;
    }

    public String getCode() {
        return Code;
    }

    public String getDescr() {
        return Descr;
    }

    /**
     * Returns Descr, so a list of groups renders by description, and a null Descr renders as null.
     */
    @Override
    public String toString() {
        return Descr;
    }
}
