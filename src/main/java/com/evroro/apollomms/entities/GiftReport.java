/*
 * Gson-mapped row of a gift report with the gift code, name, quantity, points per gift and total
 * points. Each field is read from the capitalized JSON key named in its annotation. TotalPoint is
 * taken as sent and is never worked out here from Qty and GiftPoint.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class GiftReport {
    @SerializedName("GiftCode")
    private String giftCode;
    @SerializedName("GiftName")
    private String giftName;
    /**
     * Qty and GiftPoint start at zero, so a response that leaves them out reads as zero rather
     * than failing.
     */
    @SerializedName("Qty")
    private int qty = 0;
    @SerializedName("GiftPoint")
    private double giftPoint = 0;
    @SerializedName("TotalPoint")
    private double totalPoint;

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getGiftPoint() {
        return giftPoint;
    }

    public void setGiftPoint(double giftPoint) {
        this.giftPoint = giftPoint;
    }

    public double getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(double totalPoint) {
        this.totalPoint = totalPoint;
    }
}
