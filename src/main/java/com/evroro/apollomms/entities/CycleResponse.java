/*
 * Gson wrapper that reads the "SI_Cycles" JSON array into a list of Cycle objects; the list is
 * null when the key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CycleResponse {
    @SerializedName("SI_Cycles")
    private List<Cycle> list;

    public List<Cycle> getList() {
        return list;
    }

    public void setList(List<Cycle> list) {
        this.list = list;
    }
}
