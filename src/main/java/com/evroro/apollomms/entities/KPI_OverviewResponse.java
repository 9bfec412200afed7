/*
 * Gson fills the single list from the JSON array under "KPI_Overviews". If that key is absent, the
 * list is null.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KPI_OverviewResponse {
    @SerializedName("KPI_Overviews")
    private List<KPI_Overview> list;

    public List<KPI_Overview> getList() {
        return list;
    }

    public void setList(List<KPI_Overview> list) {
        this.list = list;
    }
}
