/*
 * Holds one promotion's header as plain strings: company code, discount class, type, ID and
 * sequence ID, an active flag, break and apply settings, a description and start and end dates.
 * Nothing is parsed or checked, so the dates and the active flag stay raw text that callers must
 * convert themselves. An instance is built in one of two ways: empty and then filled through
 * setters, or all at once through the twelve-argument constructor.
 */
package com.evroro.apollomms.entities;

public class PromotionEvent {

    //cpnycode,discID,active,breakBy,discFor,proAplForItem,descr,startDate,EndDate

    private String cpnyCode;
    /**
     * discClass, discType and discSeqID are not in the field list written above, and the
     * constructor expects them between cpnyCode and active.
     */
    private String discClass;
    private String discType;
    private String discID;
    private String discSeqID;
    private String active;
    private String breakBy;
    private String discFor;
    private String proAplForItem;
    private String descr;
    /**
     * Both dates are kept as text with no format check, so they must be parsed before any ordering
     * or range test.
     */
    private String startDate;
    private String endDate;

    /**
     * Leaves every field null until its setter is called.
     */
    public PromotionEvent() {
    }

    /**
     * All twelve arguments are String and are assigned by position, so a swap such as startDate
     * with endDate still compiles; keep call sites in the declared order.
     */
    public PromotionEvent(String cpnyCode,
                          String discClass,
                          String discType,
                          String discID,
                          String discSeqID,
                          String active, String breakBy, String discFor,
                          String proAplForItem,
                          String descr, String startDate, String endDate) {
        this.cpnyCode = cpnyCode;
        this.discClass = discClass;
        this.discType = discType;
        this.discID = discID;
        this.discSeqID = discSeqID;
        this.active = active;
        this.breakBy = breakBy;
        this.discFor = discFor;
        this.proAplForItem = proAplForItem;
        this.descr = descr;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getDiscClass() {
        return discClass;
    }

    public void setDiscClass(String discClass) {
        this.discClass = discClass;
    }

    public String getDiscType() {
        return discType;
    }

    public void setDiscType(String discType) {
        this.discType = discType;
    }

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    public String getDiscSeqID() {
        return discSeqID;
    }

    public void setDiscSeqID(String discSeqID) {
        this.discSeqID = discSeqID;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getBreakBy() {
        return breakBy;
    }

    public void setBreakBy(String breakBy) {
        this.breakBy = breakBy;
    }

    public String getDiscFor() {
        return discFor;
    }

    public void setDiscFor(String discFor) {
        this.discFor = discFor;
    }

    public String getProAplForItem() {
        return proAplForItem;
    }

    public void setProAplForItem(String proAplForItem) {
        this.proAplForItem = proAplForItem;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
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
}
