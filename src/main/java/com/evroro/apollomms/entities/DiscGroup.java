/*
 * Groups a discount's identifiers with a list of Product entries, a line reference, and either an
 * amount or a quantity, plus break, class, applicability and target fields. It has no
 * SerializedName annotations. Which of amount or qty a constructor fills depends only on the Java
 * type of its fifth argument.
 */
package com.evroro.apollomms.entities;

import java.util.List;

public class DiscGroup {
    private String discID;
    private String discSeqID;
    /**
     * Stored by reference, so changes made through the caller's list show in getList, and the
     * reverse.
     */
    private List<Product> list;
    private String lineRef;
    /**
     * amount and qty are filled by different constructors; whichever is left unset stays at 0.0 or
     * 0.
     */
    private double amount;
    private int qty;
    private String breakby;
    private String discClass;
    private String proAplForItem;
    private String discFor;

    public DiscGroup() {
    }

    /**
     * Chosen when the fifth argument is a double; a long or float argument also widens to double
     * and lands here. For example, passing 5.0 sets amount to 5.0 and leaves qty at 0.
     */
    public DiscGroup(String discID, String discSeqID, List<Product> list, String lineRef,
                     double amount, String breakby, String discClass, String proAplForItem, String discFor) {
        this.discID = discID;
        this.discSeqID = discSeqID;
        this.list = list;
        this.lineRef = lineRef;
        this.amount = amount;
        this.breakby = breakby;
        this.discClass = discClass;
        this.proAplForItem = proAplForItem;
        this.discFor = discFor;
    }

    /**
     * Chosen when the fifth argument is an int, byte, short or char; passing 5 sets qty to 5 and
     * leaves amount at 0.0.
     */
    public DiscGroup(String discID, String discSeqID, List<Product> list, String lineRef,
                     int qty, String breakby, String discClass, String proAplForItem, String discFor) {
        this.discID = discID;
        this.discSeqID = discSeqID;
        this.list = list;
        this.lineRef = lineRef;
        this.qty = qty;
        this.breakby = breakby;
        this.discClass = discClass;
        this.proAplForItem = proAplForItem;
        this.discFor = discFor;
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

    public String getDiscClass() {
        return discClass;
    }

    public void setDiscClass(String discClass) {
        this.discClass = discClass;
    }

    public String getBreakby() {
        return breakby;
    }

    public void setBreakby(String breakby) {
        this.breakby = breakby;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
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

    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    public String getLineRef() {
        return lineRef;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }
}
