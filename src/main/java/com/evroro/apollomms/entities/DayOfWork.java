/*
 * Work-day summary that Gson reads from JSON: a current-day value, a work-day value, a progress
 * number, and first and last customer fields. Every value except progress is kept as the text
 * received.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DayOfWork {
    @SerializedName("DayOfCurrent")
    private String dayOfCurrent;
    @SerializedName("DayOfWork")
    private String dayOfWork;
    /**
     * A primitive float, so it reads 0.0 when the JSON omits Process, which looks the same as a
     * zero that was sent.
     */
    @SerializedName("Process")
    private float process;
    @SerializedName("FirstTimeCust")
    private String firstTimeCust;
    @SerializedName("LastTimeCust")
    private String lastTimeCust;

    public String getFirstTimeCust() {
        return firstTimeCust;
    }

    public void setFirstTimeCust(String firstTimeCust) {
        this.firstTimeCust = firstTimeCust;
    }

    public String getLastTimeCust() {
        return lastTimeCust;
    }

    public void setLastTimeCust(String lastTimeCust) {
        this.lastTimeCust = lastTimeCust;
    }

    public String getDayOfWork() {
        return dayOfWork;
    }

    public void setDayOfWork(String dayOfWork) {
        this.dayOfWork = dayOfWork;
    }

    public String getDayOfCurrent() {
        return dayOfCurrent;
    }

    public void setDayOfCurrent(String dayOfCurrent) {
        this.dayOfCurrent = dayOfCurrent;
    }

    public float getProcess() {
        return process;
    }

    public void setProcess(float process) {
        this.process = process;
    }
}
