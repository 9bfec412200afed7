/*
 * Holds one display-tracking record exchanged as JSON. Gson's @SerializedName binds each field to
 * a capitalized JSON key, so the Java names can differ from the keys on the wire. Every value is a
 * String, including the quantity, amount and facing targets and actuals, so callers parse any
 * numbers themselves. Only IsDelete, Result and Status have getters that turn null into an empty
 * string; every other getter returns null unchanged.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayTracking {

    /**
     * Gson matches the key in the annotation, not the field name, so renaming a field is harmless
     * but changing the annotation text breaks reading and writing that value.
     */
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("SalesmanCode")
    private String salesmanCode;
    @SerializedName("CustomerCode")
    private String customerCode;
    @SerializedName("VisitDate")
    private String visitDate;
    @SerializedName("DisplayCode")
    private String displayCode;
    @SerializedName("DisplayBreakCode")
    private String displayBreakCode;
    @SerializedName("Phone")
    private String phone;
    /**
     * Targets and actuals come in three pairs (quantity, amount, facing) kept as raw text, so an
     * empty or non-numeric value is only noticed where a caller parses it.
     */
    @SerializedName("QtyTarget")
    private String qtyTarget;
    @SerializedName("QtyActual")
    private String qtyActual;
    @SerializedName("AmtTarget")
    private String amtTarget;
    @SerializedName("AmtActual")
    private String amtActual;
    @SerializedName("FacingTarget")
    private String facingTarget;
    @SerializedName("FacingActual")
    private String facingActual;
    @SerializedName("Note")
    private String note;
    @SerializedName("Result")
    private String result;
    @SerializedName("Status")
    private String status;
    @SerializedName("SessionNbr")
    private String sessionNbr;
    /**
     * Starts as an empty string, so a record built in code that never gets a delete flag reports
     * "" rather than null.
     */
    @SerializedName("IsDelete")
    private String IsDelete = "";

    /**
     * Returns "" when the field has been cleared, for example by setIsDelete(null), so callers can
     * compare the flag with equals without a null check.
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

    public String getDisplayCode() {
        return displayCode;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public String getAmtActual() {
        return amtActual;
    }

    public String getAmtTarget() {
        return amtTarget;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getFacingActual() {
        return facingActual;
    }

    public String getFacingTarget() {
        return facingTarget;
    }

    public String getNote() {
        return note;
    }

    public String getPhone() {
        return phone;
    }

    public String getQtyActual() {
        return qtyActual;
    }

    public String getQtyTarget() {
        return qtyTarget;
    }

    public String getSalesmanCode() {
        return salesmanCode;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        this.salesmanCode = salesmanCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQtyTarget(String qtyTarget) {
        this.qtyTarget = qtyTarget;
    }

    public void setQtyActual(String qtyActual) {
        this.qtyActual = qtyActual;
    }

    public void setAmtTarget(String amtTarget) {
        this.amtTarget = amtTarget;
    }

    public void setAmtActual(String amtActual) {
        this.amtActual = amtActual;
    }

    public void setFacingTarget(String facingTarget) {
        this.facingTarget = facingTarget;
    }

    public void setFacingActual(String facingActual) {
        this.facingActual = facingActual;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    /**
     * Uses the same null-to-empty guard as getIsDelete. Result has no initializer, so without the
     * guard a record that never received a result would return null here.
     */
    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Status also has no initializer and gets the same guard, so a missing value reads as "" and
     * never as null.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
