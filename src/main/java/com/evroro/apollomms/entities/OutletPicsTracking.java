/*
 * Carries one tracking record keyed by a session number, with company, user, customer, project,
 * image, note, reason and display codes, all held as strings. Gson maps most fields through their
 * @SerializedName keys, but visitDate and isClose have no annotation, so their JSON keys are the
 * field names themselves. Values move only through plain getters and setters and one constructor
 * that fills a subset of the fields. No method validates or derives any value.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OutletPicsTracking {
    /**
     * The JSON key SessionNbr lands in id, so getId and setId carry the session number rather than
     * a separate identifier.
     */
    @SerializedName("SessionNbr")
    private String id;//SessionNbr
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("UserCode")
    private String userCode;
    @SerializedName("CustCode")
    private String custCode;
    @SerializedName("ProjectCode")
    private String projectCode;
    @SerializedName("ProjectType")
    private String projectType;
    @SerializedName("TypeOfShootID")
    private String typeOfShootID;
    @SerializedName("SessionTime")
    private String sessionTime;
    @SerializedName("ImageName")
    private String ImageName;
    @SerializedName("Note")
    private String note;
    @SerializedName("Unsuccess")
    private String unSuccess;
    @SerializedName("ReasonCode")
    private String reasonCode;
    @SerializedName("DisplayCode")//display code
    private String displayCode;
    @SerializedName("DisplayBreakCode")//display break code
    private String displayBreakCode;
    /**
     * Starts as an empty string, but the class has no no-arg constructor, so Gson builds instances
     * without running this initializer, and a JSON null also stores null; the getter below handles
     * both cases.
     */
    @SerializedName("IsDelete")
    private String IsDelete ="";

    public String getIsDelete() {
        // Returns "" instead of null, so callers can compare or concatenate the flag without a
        // null check; every other getter here returns its field as is.
        return (IsDelete == null)? "" : IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    /**
     * Reads isClose, which is declared further down and is serialized under the key isClose
     * because it carries no annotation.
     */
    public String getIsClose() {
        return isClose;
    }

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    private String visitDate;

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getUnSuccess() {
        return unSuccess;
    }

    public void setUnSuccess(String unSuccess) {
        this.unSuccess = unSuccess;
    }

    private String isClose;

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

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getTypeOfShootID() {
        return typeOfShootID;
    }

    public void setTypeOfShootID(String typeOfShootID) {
        this.typeOfShootID = typeOfShootID;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Parameter order differs from field order, with id passed last; projectCode, projectType and
     * unSuccess stay null here, while IsDelete keeps its "" initializer because a constructor call
     * does run it.
     */
    public OutletPicsTracking(String cpnyCode, String userCode, String custCode, String visitDate, String typeOfShootID, String imageName, String sessionTime, String note, String isClose, String reasonCode, String displayCode, String displayBreakCode, String id) {
        this.cpnyCode = cpnyCode;
        this.userCode = userCode;
        this.custCode = custCode;
        this.visitDate = visitDate;
        this.typeOfShootID = typeOfShootID;
        this.ImageName = imageName;
        this.sessionTime = sessionTime;
        this.note = note;
        this.id = id;
        this.isClose = isClose;
        this.reasonCode = reasonCode;
        this.displayBreakCode = displayBreakCode;
        this.displayCode = displayCode;
    }

    /**
     * displayCode and displayBreakCode have getters only, so they are set only through the
     * constructor or by Gson.
     */
    public String getDisplayCode() {
        return displayCode;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }
}
