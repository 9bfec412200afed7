/*
 * Holds one stop of a sales route read from JSON: company, route, customer, status, salesman,
 * cycle, visit date, three shift values, weekday and visit order, all as strings. Each field's
 * SerializedName fixes its JSON key, so Java names may differ from the keys, as with code for
 * CustCode. The twelve-argument constructor fills every field in declaration order.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class RouteDetail {
    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("RouteID")
    private String routeID;

    /**
     * Read from the JSON key CustCode; getCode and setCode are the accessors for this customer
     * code.
     */
    @SerializedName("CustCode")
    private String code;

    @SerializedName("Status")
    private String status;

    @SerializedName("Salesman")
    private String salesman;

    @SerializedName("CycleCode")
    private String cycleCode;

    @SerializedName("VisitDate")
    private String visitDate;

    /**
     * Shift1 to Shift3 are three separate raw strings; nothing here combines or checks them.
     */
    @SerializedName("Shift1")
    private String shift1;

    @SerializedName("Shift2")
    private String shift2;

    @SerializedName("Shift3")
    private String shift3;

    /**
     * The JSON key is spelled DayofWeek with a lowercase o, and Gson fills the field only on an
     * exact key match.
     */
    @SerializedName("DayofWeek")
    private String dayOfWeek;

    /**
     * The sort position is a String, so comparing it as text puts "10" before "9"; parse it to a
     * number before sorting.
     */
    @SerializedName("VisitSort")
    private String visitSort;

    /**
     * All twelve arguments are positional Strings, so an order mistake compiles; code, the
     * customer code, comes third, between routeID and status.
     */
    public RouteDetail(String cpnyCode, String routeID, String code, String status, String salesman, String cycleCode, String visitDate, String shift1, String shift2, String shift3, String dayOfWeek, String visitSort) {
        this.cpnyCode = cpnyCode;
        this.routeID = routeID;
        this.code = code;
        this.status = status;
        this.salesman = salesman;
        this.cycleCode = cycleCode;
        this.visitDate = visitDate;
        this.shift1 = shift1;
        this.shift2 = shift2;
        this.shift3 = shift3;
        this.dayOfWeek = dayOfWeek;
        this.visitSort = visitSort;
    }

    public String getRouteID() {
        return routeID;
    }

    public void setRouteID(String routeID) {
        this.routeID = routeID;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getCycleCode() {
        return cycleCode;
    }

    public void setCycleCode(String cycleCode) {
        this.cycleCode = cycleCode;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getShift1() {
        return shift1;
    }

    public void setShift1(String shift1) {
        this.shift1 = shift1;
    }

    public String getShift2() {
        return shift2;
    }

    public void setShift2(String shift2) {
        this.shift2 = shift2;
    }

    public String getShift3() {
        return shift3;
    }

    public void setShift3(String shift3) {
        this.shift3 = shift3;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getVisitSort() {
        return visitSort;
    }

    public void setVisitSort(String visitSort) {
        this.visitSort = visitSort;
    }
}
