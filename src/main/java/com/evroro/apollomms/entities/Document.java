/*
 * Gson-filled holder exposing only the Descr text from JSON.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class Document {
    @SerializedName("Descr")
    private String Descr;

    public String getDescr() {
        return Descr;
    }
}
