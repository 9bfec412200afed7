/*
 * Wraps the list of answers that Gson reads from the JSON key results; getList returns null if
 * that key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayAnswerResponse {
    @SerializedName("results")
    private List<OM_DisplayAnswer> list;

    public List<OM_DisplayAnswer> getList() {
        return list;
    }

    public void setList(List<OM_DisplayAnswer> list) {
        this.list = list;
    }
}
