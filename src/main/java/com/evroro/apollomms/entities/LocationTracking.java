/*
 * A location and device-state record for a user at a customer, including session, battery,
 * network, coordinates, note and display codes. Gson maps most fields through capitalized keys,
 * while id and isSync carry no annotation. Instances come from the all-fields constructor or from
 * Gson. The constructor does not set the delete flag or the sync flag.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class LocationTracking {

    /**
     * Starts as "" when the constructor runs. The class has no no-argument constructor, so Gson
     * creates instances without running field initializers, and the field can then be null. The
     * getter covers that case.
     */
    @SerializedName("IsDelete")
    private String IsDelete = "";
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("UserCode")
    private String userCode;
    @SerializedName("CustCode")
    private String custCode;
    @SerializedName("Type")
    private String type;
    @SerializedName("SessionNbr")
    private String sessionNbr;
    @SerializedName("SessionTime")
    private String sessionTime;
    @SerializedName("BatteryPercent")
    private String batteryPercent;
    @SerializedName("NetworkStatus")
    private String networkStatus;
    @SerializedName("Lat")
    private double lat;
    @SerializedName("Lng")
    private double lng;
    /**
     * The field name and its accessors are spelled with three c's, while the JSON key is
     * "Accuracy". Renaming the Java field would not change the wire format, but it would break
     * callers of getAcccuracy and setAcccuracy.
     */
    @SerializedName("Accuracy")
    private double acccuracy;
    @SerializedName("Note")
    private String note;
    /**
     * id and isSync have no SerializedName and are not transient, so Gson still reads and writes
     * them under the keys "id" and "isSync".
     */
    private long id;
    private boolean isSync;
    /**
     * displayBreakCode and displayCode have getters but no setters. They can only be set by the
     * constructor or by Gson.
     */
    @SerializedName("DisplayBreakCode")
    private String displayBreakCode;
    @SerializedName("DisplayCode")
    private String displayCode;
    @SerializedName("Status")
    private String status;

    /**
     * Bound by position, with many adjacent String parameters, so swapped arguments compile
     * silently. isSync starts as false and IsDelete as "", since neither is a parameter.
     */
    public LocationTracking(String cpnyCode, String userCode, String custCode, String type, String sessionNbr, String sessionTime, String batteryPercent, String networkStatus, double lat, double lng, double acccuracy, String note, long id, String displayBreakCode, String displayCode, String status) {
        this.cpnyCode = cpnyCode;
        this.userCode = userCode;
        this.custCode = custCode;
        this.type = type;
        this.sessionNbr = sessionNbr;
        this.sessionTime = sessionTime;
        this.batteryPercent = batteryPercent;
        this.networkStatus = networkStatus;
        this.lat = lat;
        this.lng = lng;
        this.acccuracy = acccuracy;
        this.note = note;
        this.id = id;
        this.displayBreakCode = displayBreakCode;
        this.displayCode = displayCode;
        this.status = status;
    }

    /**
     * A null delete flag reads as "", so callers can compare it without a null check.
     */
    public String getIsDelete() {
        return IsDelete == null ? "" : IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(String batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public String getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getAcccuracy() {
        return acccuracy;
    }

    public void setAcccuracy(double acccuracy) {
        this.acccuracy = acccuracy;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * A Java-side flag with no mapping of its own. It reads false until setSync is called, or
     * until Gson fills it from an "isSync" key.
     */
    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
