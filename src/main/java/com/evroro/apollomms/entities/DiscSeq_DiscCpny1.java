/*
 * Holds the same kind of values as DiscSeq_DiscCpny, but breakQty is an int and breakAmt and
 * discAmt are doubles, so they can be compared or computed without parsing. It declares no
 * constructor, so each instance starts from the implicit one: strings null, breakQty 0 and both
 * amounts 0.0. Values are then filled through the setters.
 */
package com.evroro.apollomms.entities;

import java.util.List;

public class DiscSeq_DiscCpny1 {

    private String cpnyCode;
    private String discClass;
    private String discType;
    private String discID;
    private String discSeqID;
    private String active;
    private String breakBy;
    private String discFor;
    private String proAplForItem;
    private String unit;
    private String lineRef;
    /**
     * Zero is both the starting value and a possible real quantity, so an unset break quantity
     * cannot be told apart from a zero one.
     */
    private int breakQty;

    /**
     * Held as doubles, so these amounts are binary floating point; for example, 0.1 plus 0.2 does
     * not give exactly 0.3.
     */
    private double breakAmt;
    private double discAmt;

    private List<PromotionQty> list;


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

    public double getBreakAmt() {
        return breakAmt;
    }

    public void setBreakAmt(double breakAmt) {
        this.breakAmt = breakAmt;
    }

    public double getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(double discAmt) {
        this.discAmt = discAmt;
    }

    public int getBreakQty() {
        return breakQty;
    }

    public void setBreakQty(int breakQty) {
        this.breakQty = breakQty;
    }
}
