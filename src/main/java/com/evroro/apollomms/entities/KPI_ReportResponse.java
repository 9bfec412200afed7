/*
 * Gson fills the single list from the JSON array under "KPI_Reports", and the list is null when
 * that key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KPI_ReportResponse {
    @SerializedName("KPI_Reports")
    private List<KPI_Report> list;

    public List<KPI_Report> getList() {
        return list;
    }

    public void setList(List<KPI_Report> list) {
        this.list = list;
    }
}
