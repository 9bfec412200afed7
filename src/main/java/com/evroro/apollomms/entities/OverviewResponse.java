/*
 * Wraps the JSON array under key results as a list of Overview rows, each holding a KPI code,
 * description, sort number, target, today and month progress, remainder and percent. Every value
 * stays a string, so any arithmetic or numeric sorting is left to the caller. Unlike the other
 * response wrappers with a null guard, getList here returns null when results is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OverviewResponse {
    @SerializedName("results")
    private List<Overview> list;

    public List<Overview> getList() {
        return list;
    }

    public void setList(List<Overview> list) {
        this.list = list;
    }

    /**
     * Overview is a non-static inner class, so code that creates one directly needs an enclosing
     * instance, as in response.new Overview().
     */
    public class Overview{
        @SerializedName("KPICode")
        private String kpiCode;
        @SerializedName("Descr")
        private String descr;
        /**
         * SortNbr is kept as a string, so sorting on it compares text: "10" sorts before "9"
         * unless the caller parses it first.
         */
        @SerializedName("SortNbr")
        private String sortNbr;
        @SerializedName("Target")
        private String target;
        @SerializedName("Process_Today")
        private String process_Today;
        @SerializedName("Process_Month")
        private String process_Month;
        @SerializedName("Remain")
        private String remain;
        /**
         * Percent arrives as text and is not checked against Target or Remain.
         */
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

        public String getProcess_Today() {
            return process_Today;
        }

        public void setProcess_Today(String process_Today) {
            this.process_Today = process_Today;
        }

        public String getProcess_Month() {
            return process_Month;
        }

        public void setProcess_Month(String process_Month) {
            this.process_Month = process_Month;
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
}
