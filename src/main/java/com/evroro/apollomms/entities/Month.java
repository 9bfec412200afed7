/*
 * Mutable month entry with start and end dates stored as strings. toString returns the name.
 */
package com.evroro.apollomms.entities;

public class Month {

    private String month;
    private String startDate;
    private String endDate;
    private String name;

    /**
     * month has a setter but no getter in this class.
     */
    public void setMonth(String month) {
        this.month = month;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns name, which is null until setName is called.
     */
    @Override
    public String toString() {
        return name;
    }
}
