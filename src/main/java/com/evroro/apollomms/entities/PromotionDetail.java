/*
 * Holds one discount break row: sequence, discount and line references, what the discount is for,
 * a description, break quantity and amount, discount amount and an applied-item string. No
 * annotations or constructor are present, so values arrive only through setters and start null or
 * zero.
 */
package com.evroro.apollomms.entities;

public class PromotionDetail {
    private String discSeqID;
    private String discID;
    private String lineRef;

    private String discFor;
    private String descr;
    /**
     * breakQty is an int and breakAmt a double; both start at 0, which cannot be told apart from a
     * break set to zero.
     */
    private int breakQty;
    private double breakAmt;

    /**
     * discAmt is stored as given; nothing here applies it against breakQty or breakAmt.
     */
    private double discAmt;
    private String proAplForItem;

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

    public double getBreakAmt() {
        return breakAmt;
    }

    public void setBreakAmt(double breakAmt) {
        this.breakAmt = breakAmt;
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

    public String getLineRef() {
        return lineRef;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public int getBreakQty() {
        return breakQty;
    }

    public void setBreakQty(int breakQty) {
        this.breakQty = breakQty;
    }

    public double getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(double discAmt) {
        this.discAmt = discAmt;
    }
}
