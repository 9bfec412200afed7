/*
 * Mutable notification record that Gson maps both ways. Two of its fields accept an alternate JSON
 * key on input. Every field has both a getter and a setter, and all values, including dates, the
 * read flag and created time, are kept as unparsed strings.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class Notification {
    @SerializedName("Code")
    private String Code;
    @SerializedName("Descr")
    private String Descr;
    /**
     * Input may use BriefDescr or Notification. Output always uses BriefDescr, so a value read
     * from "Notification" is written back under BriefDescr.
     */
    @SerializedName(value = "BriefDescr", alternate = {"Notification"})
    private String Notification;
    @SerializedName("TotalDescr")
    private String TotalDescr;
    @SerializedName("FromDate")
    private String FromDate;
    @SerializedName("ToDate")
    private String ToDate;
    /**
     * Input may use Media or Image. For example, after setImage("a.png"), serializing gives
     * "Media":"a.png" and no Image key.
     */
    @SerializedName(value = "Media", alternate = {"Image"})
    private String Image;
    /**
     * IsRead is text, not a boolean, so callers must compare it as a string.
     */
    @SerializedName("IsRead")
    private String IsRead;
    @SerializedName("CreatedTime")
    private String CreatedTime;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public String getNotification() {
        return Notification;
    }

    public void setNotification(String notification) {
        Notification = notification;
    }

    public String getTotalDescr() {
        return TotalDescr;
    }

    public void setTotalDescr(String totalDescr) {
        TotalDescr = totalDescr;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }
}
