/*
 * Wraps the display questions that Gson reads from the JSON key results; getList returns null when
 * that key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayQuestResponse {
    @SerializedName("results")
    private List<OM_DisplayQuest> list;

    public List<OM_DisplayQuest> getList() {
        return list;
    }

    public void setList(List<OM_DisplayQuest> list) {
        this.list = list;
    }
}
