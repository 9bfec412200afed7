/*
 * Type lookup entry that Gson reads from capitalized JSON keys; a constructor can also build one
 * from a code and a description alone.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerType {
    @SerializedName("Code")
    private String Code;
    @SerializedName("Descr")
    private String Descr;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("IsDelete")
    private String IsDelete;

    /**
     * Leaves CpnyCode and IsDelete null.
     */
    public CustomerType(String code, String descr) {
        Code = code;
        Descr = descr;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    /**
     * Joins code and description, so code "A" with description "Retail" gives "A - Retail"; a null
     * part prints as the word null.
     */
    @Override
    public String toString() {
        return Code + " - " + Descr;
    }
}
