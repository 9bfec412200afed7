/*
 * Gathers company, class, type, sequence, break and amount values in one object, all held as
 * strings, with a list of PromotionQty attached. It carries no Gson annotations, so it is built in
 * code through a constructor or setters. The two constructors with arguments fill different sets
 * of fields. Any field a constructor skips stays null until it is set.
 */
package com.evroro.apollomms.entities;

import java.util.List;

public class DiscSeq_DiscCpny {
    private String cpnyCode;
    private String discClass;
    private String discType;

    private String discID;
    private String discSeqID;

    private String active;
    private String breakBy;
    private String discFor;
    private String proAplForItem;

    /**
     * breakQty is text here, while DiscSeq_DiscCpny1 holds the same value as an int, so any
     * arithmetic on it needs parsing first.
     */
    private String breakQty;

    /**
     * breakAmt and discAmt are also strings here; DiscSeq_DiscCpny1 holds them as doubles.
     */
    private String breakAmt;
    private String discAmt;
    private String unit;
    private String lineRef;

    /**
     * Stays null unless the second argument constructor or setList supplies it. The reference is
     * stored as given, so later changes made through that list show here.
     */
    private List<PromotionQty> list;


    /**
     * Leaves every field null.
     */
    public DiscSeq_DiscCpny() {
    }

    /**
     * Sets nine fields: company, class, type, IDs, active and the break and apply settings.
     * breakQty, breakAmt, discAmt, unit, lineRef and list stay null.
     */
    public DiscSeq_DiscCpny(String cpnyCode, String discClass, String discType, String discID, String discSeqID, String active, String breakBy, String discFor, String proAplForItem) {
        this.cpnyCode = cpnyCode;
        this.discClass = discClass;
        this.discType = discType;
        this.discID = discID;
        this.discSeqID = discSeqID;
        this.active = active;
        this.breakBy = breakBy;
        this.discFor = discFor;
        this.proAplForItem = proAplForItem;
    }

    /**
     * Sets eleven fields and leaves cpnyCode, discClass, discType and active null. The argument
     * order differs from the field order, with breakQty third and breakBy fourth, so callers must
     * match positions with care.
     */
    public DiscSeq_DiscCpny(String discID, String discSeqID, String breakQty, String breakBy, String discFor, String proAplForItem, String breakAmt, String discAmt, String unit, String lineRef, List<PromotionQty> list) {
        this.discID = discID;
        this.discSeqID = discSeqID;
        this.breakQty = breakQty;
        this.breakBy = breakBy;
        this.discFor = discFor;
        this.proAplForItem = proAplForItem;
        this.breakAmt = breakAmt;
        this.discAmt = discAmt;
        this.unit = unit;
        this.lineRef = lineRef;
        this.list = list;
    }


    public List<PromotionQty> getList() {
        return list;
    }

    public void setList(List<PromotionQty> list) {
        this.list = list;
    }

    public String getBreakAmt() {
        return breakAmt;
    }

    public void setBreakAmt(String breakAmt) {
        this.breakAmt = breakAmt;
    }

    public String getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(String discAmt) {
        this.discAmt = discAmt;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLineRef() {
        return lineRef;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }

    public String getBreakQty() {
        return breakQty;
    }

    public void setBreakQty(String breakQty) {
        this.breakQty = breakQty;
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
}
