/*
 * Maps the JSON key "OM_Frequencys" to a list of OM_Frequency. The field is public, so code can
 * also read it without the accessors.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_FrequencyResponse {

    @SerializedName("OM_Frequencys")
    public List<OM_Frequency> list;

    public List<OM_Frequency> getList() {
        return list;
    }

    public void setList(List<OM_Frequency> list) {
        this.list = list;
    }
}
