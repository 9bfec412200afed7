/*
 * One KPI row for an overview, mapped by Gson from capitalized JSON keys. It holds the code,
 * description, sort number, target, progress for today and for the month, remaining amount and
 * percent. Every value is a String, including the numeric ones, so callers must parse them before
 * doing arithmetic, and the remaining and percent figures are taken as sent rather than worked out
 * from the target and progress.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class KPI_Overview {

    @SerializedName("KPICode")
    private String kpiCode;
    @SerializedName("Descr")
    private String descr;
    /**
     * The sort number is text, so sorting on it directly orders "10" before "9". Parse it first if
     * numeric order is needed.
     */
    @SerializedName("SortNbr")
    private String sortNbr;
    @SerializedName("Target")
    private String target;
    @SerializedName("Process_Today")
    private String processToday;
    @SerializedName("Process_Month")
    private String processMonth;
    @SerializedName("Remain")
    private String remain;
    @SerializedName("Percent")
    private String percent;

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

    public String getProcessToday() {
        return processToday;
    }

    public void setProcessToday(String processToday) {
        this.processToday = processToday;
    }

    public String getProcessMonth() {
        return processMonth;
    }

    public void setProcessMonth(String processMonth) {
        this.processMonth = processMonth;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
