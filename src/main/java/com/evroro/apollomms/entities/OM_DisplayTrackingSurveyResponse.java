/*
 * Wraps the JSON object whose "results" array Gson turns into survey answers. The list is null
 * when the key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayTrackingSurveyResponse {

    @SerializedName("results")
    private List<OM_DisplayTrackingSurvey> list;

    public List<OM_DisplayTrackingSurvey> getList() {
        return list;
    }

    public void setList(List<OM_DisplayTrackingSurvey> list) {
        this.list = list;
    }
}
