/*
 * One KPI report row mapped by Gson with a code, description, sort number, target and a single
 * progress value. All values are Strings, so numeric use needs parsing first.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class KPI_Report {

    @SerializedName("KPICode")
    private String kpiCode;
    @SerializedName("Descr")
    private String descr;
    /**
     * Stored as text, so ordering on it directly is lexical and puts "10" before "9".
     */
    @SerializedName("SortNbr")
    private String sortNbr;
    @SerializedName("Target")
    private String target;
    @SerializedName("Process")
    private String process;

    public String getKpiCode() {
        return kpiCode;
    }

    public void setKpiCode(String kpiCode) {
        this.kpiCode = kpiCode;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getSortNbr() {
        return sortNbr;
    }

    public void setSortNbr(String sortNbr) {
        this.sortNbr = sortNbr;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }
}
