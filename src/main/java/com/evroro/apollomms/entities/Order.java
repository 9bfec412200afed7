/*
 * Holds one order line: code, order and ship dates, SKU, full price, amount, line, group and
 * document discounts, original amount, a note and a sync flag. fullPrice is a double and every
 * other value is a String, so callers do the arithmetic on the discounts and amounts after parsing
 * them. Objects come either from the no-argument constructor plus setters, or from the
 * twelve-argument constructor.
 */
package com.evroro.apollomms.entities;

public class Order {
    private String cpnyCode;
    private String code;
    private String date;
    private String shipDate;
    private String sku;
    /**
     * The only numeric field. With the no-argument constructor it starts at 0.0 rather than null,
     * so a price that was never set is indistinguishable from a real zero.
     */
    private double fullPrice;
    private String amount;
    private String linedisc;
    private String origAmt;
    private String note;
    /**
     * The sync state is text, not a boolean, so callers compare it against whatever string values
     * they use to mean synced or pending.
     */
    private String isSync;
    private String groupDisc;
    private String docDisc;

    public Order() {
    }

    /**
     * Arguments are assigned in order: code, date, shipDate, sku, fullPrice, then amount,
     * linedisc, origAmt, note, isSync, groupDisc and docDisc. Only fullPrice is typed differently,
     * so swapping any two of the String arguments still compiles and stores them in the wrong
     * fields.
     */
    public Order(String code, String date, String shipDate, String sku, double fullPrice, String amount, String linedisc, String origAmt, String note, String isSync, String groupDisc, String docDisc) {
        this.code = code;
        this.date = date;
        this.shipDate = shipDate;
        this.sku = sku;
        this.fullPrice = fullPrice;
        this.amount = amount;
        this.linedisc = linedisc;
        this.origAmt = origAmt;
        this.note = note;
        this.isSync = isSync;
        this.groupDisc = groupDisc;
        this.docDisc = docDisc;
    }

    public String getDocDisc() {
        return docDisc;
    }

    public void setDocDisc(String docDisc) {
        this.docDisc = docDisc;
    }

    public String getGroupDisc() {
        return groupDisc;
    }

    public void setGroupDisc(String groupDisc) {
        this.groupDisc = groupDisc;
    }

    public String getShipDate() {
        return shipDate;
    }

    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLinedisc() {
        return linedisc;
    }

    public void setLinedisc(String linedisc) {
        this.linedisc = linedisc;
    }

    public String getOrigAmt() {
        return origAmt;
    }

    public void setOrigAmt(String origAmt) {
        this.origAmt = origAmt;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public double getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(double fullPrice) {
        this.fullPrice = fullPrice;
    }

}
