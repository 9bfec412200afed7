/*
 * Gson fills the single list from the JSON array under the key "Frequencies". If that key is
 * absent, the list stays null.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FrequencyResponse {
    @SerializedName("Frequencies")
    private List<Frequency> list;

    public List<Frequency> getList() {
        return list;
    }

    public void setList(List<Frequency> list) {
        this.list = list;
    }
}
