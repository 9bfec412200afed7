/*
 * Holds one salesman's assignment to a display, with status and target as raw text, read by Gson
 * from JSON and editable through setters.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplaySalesman {
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("Status")
    private String Status;
    @SerializedName("SalesmanCode")
    private String SalesmanCode;
    @SerializedName("Target")
    private String Target;
    /**
     * Starts empty through the implicit no-arg constructor, but a JSON null sets it to null.
     */
    @SerializedName("IsDelete")
    private String IsDelete = "";

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSalesmanCode() {
        return SalesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        SalesmanCode = salesmanCode;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    /**
     * Returns the raw field, so unlike the entities that map null to an empty string, callers here
     * must allow for null.
     */
    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }


}
