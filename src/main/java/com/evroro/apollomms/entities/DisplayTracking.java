/*
 * Holds one display tracking record for a customer visit as sixteen string fields. The target and
 * actual figures for quantity, amount and facing are all kept as text, so callers must parse them
 * before doing arithmetic or comparing them. An instance is built through the single all-fields
 * constructor and can then be changed one field at a time with the setters. Only the email
 * confirmation getter changes the value it returns; every other accessor passes its field through
 * unchanged.
 */
package com.evroro.apollomms.entities;

public class DisplayTracking {

    private String cpnyCode;
    private String salesmanCode;
    private String customerCode;
    private String displayCode;
    /**
     * The target and actual figures come in three pairs. The amount pair is declared actual before
     * target, while the quantity and facing pairs put target first.
     */
    private String qtyTarget;
    private String qtyActual;
    private String amtActual;
    private String amtTarget;
    private String facingTarget;
    private String facingActual;
    private String note;
    private String displayBreakCode;
    private String phone;
    private String sessionNbr;
    /**
     * Kept as raw text with no format check, so any string the caller passes is stored as is.
     */
    private String visitDate;
    private String emailConfirm;

    /**
     * Every parameter is a String and they are bound by position, so the compiler cannot catch
     * swapped arguments. Watch amtActual, which comes before amtTarget, while qtyTarget and
     * facingTarget each come before their actual values.
     */
    public DisplayTracking(String cpnyCode, String salesmanCode, String customerCode, String displayCode, String qtyTarget, String qtyActual, String amtActual, String amtTarget, String facingTarget, String facingActual, String note, String displayBreakCode, String phone, String sessionNbr, String visitDate, String emailConfirm) {
        this.cpnyCode = cpnyCode;
        this.salesmanCode = salesmanCode;
        this.customerCode = customerCode;
        this.displayCode = displayCode;
        this.qtyTarget = qtyTarget;
        this.qtyActual = qtyActual;
        this.amtActual = amtActual;
        this.amtTarget = amtTarget;
        this.facingTarget = facingTarget;
        this.facingActual = facingActual;
        this.note = note;
        this.displayBreakCode = displayBreakCode;
        this.phone = phone;
        this.sessionNbr = sessionNbr;
        this.visitDate = visitDate;
        this.emailConfirm = emailConfirm;
    }

    /**
     * A null confirmation flag reads back as "0", so callers never get null here. The field itself
     * stays null until setEmailConfirm stores a value, and storing null again brings back the "0"
     * on read.
     */
    public String getEmailConfirm() {
        return emailConfirm == null ? "0" : emailConfirm;
    }

    public void setEmailConfirm(String emailConfirm) {
        this.emailConfirm = emailConfirm;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        this.salesmanCode = salesmanCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getQtyTarget() {
        return qtyTarget;
    }

    public void setQtyTarget(String qtyTarget) {
        this.qtyTarget = qtyTarget;
    }

    public String getQtyActual() {
        return qtyActual;
    }

    public void setQtyActual(String qtyActual) {
        this.qtyActual = qtyActual;
    }

    public String getAmtActual() {
        return amtActual;
    }

    public void setAmtActual(String amtActual) {
        this.amtActual = amtActual;
    }

    public String getAmtTarget() {
        return amtTarget;
    }

    public void setAmtTarget(String amtTarget) {
        this.amtTarget = amtTarget;
    }

    public String getFacingTarget() {
        return facingTarget;
    }

    public void setFacingTarget(String facingTarget) {
        this.facingTarget = facingTarget;
    }

    public String getFacingActual() {
        return facingActual;
    }

    public void setFacingActual(String facingActual) {
        this.facingActual = facingActual;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }
}
