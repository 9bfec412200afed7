/*
 * One free-item line of a discount: for a discount ID, sequence ID and line reference, it holds a
 * product code, quantity, unit, site field and warehouse location field, which Gson fills from the
 * matching JSON keys. Quantity is kept as text, so callers must parse it before any arithmetic; a
 * JSON number under Qty is read in as its text.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscFreeItems {
    @SerializedName("DiscID")
    private String discID;
    @SerializedName("DiscSeqID")
    private String discSeqID;
    @SerializedName("LineRef")
    private String lineRef;
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("Qty")
    private String qty;
    @SerializedName("Unit")
    private String unit;
    @SerializedName("SiteFreeItem")
    private String siteFreeItem;
    @SerializedName("WhseLocFreeItem")
    private String whseLocFreeItem;
    /**
     * A primitive long, so it is 0 when the JSON omits ID.
     */
    @SerializedName("ID")
    private long ID;

    /**
     * The only constructor; its nine arguments follow field declaration order with ID last, and
     * every String is stored as given, including null.
     */
    public DiscFreeItems(String discID, String discSeqID, String lineRef, String productCode, String qty, String unit, String siteFreeItem, String whseLocFreeItem, long ID) {
        this.discID = discID;
        this.discSeqID = discSeqID;
        this.lineRef = lineRef;
        this.productCode = productCode;
        this.qty = qty;
        this.unit = unit;
        this.siteFreeItem = siteFreeItem;
        this.whseLocFreeItem = whseLocFreeItem;
        this.ID = ID;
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

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSiteFreeItem() {
        return siteFreeItem;
    }

    public void setSiteFreeItem(String siteFreeItem) {
        this.siteFreeItem = siteFreeItem;
    }

    public String getWhseLocFreeItem() {
        return whseLocFreeItem;
    }

    public void setWhseLocFreeItem(String whseLocFreeItem) {
        this.whseLocFreeItem = whseLocFreeItem;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }
}
