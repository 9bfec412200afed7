/*
 * Holds one display program record that Gson reads from JSON, where each annotated field takes the
 * key of the same name, plus a break code that the constructors can also set. The getters for the
 * counter, the display info, the video info, the group, the delete flag and the two display dates
 * replace a null field with a fixed fallback, so these never return null. The other getters return
 * the field as it is. The constructors fill only key and description fields, for records that are
 * built in code rather than parsed.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_Display {


    /**
     * ImportCounter and every other String field hold the raw text from the JSON; no number or
     * date parsing happens in this class.
     */
    @SerializedName("ImportCounter")
    private String ImportCounter;
    @SerializedName("DisplayInfo")
    private String DisplayInfo;
    @SerializedName("VideoInfo")
    private String VideoInfo;
    @SerializedName("GroupCode")
    private String GroupCode;
    /**
     * Starts as an empty string because Gson can call the no-arg constructor, so field
     * initializers run. A JSON null for this key still overwrites it with null, and getIsDelete
     * turns that null back into an empty string.
     */
    @SerializedName("IsDelete")
    private String IsDelete = "";
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    /**
     * Has no SerializedName, so under the default naming policy Gson maps it by the field name
     * itself.
     */
    private String DisplayBreakCode;
    @SerializedName("Descr")
    private String Descr;
    @SerializedName("DisplayStartDate")
    private String DisplayStartDate;
    @SerializedName("DisplayEndDate")
    private String DisplayEndDate;
    @SerializedName("RegStartDate")
    private String RegStartDate;
    @SerializedName("RegEndDate")
    private String RegEndDate;
    @SerializedName("SchemaNbr")
    private String SchemaNbr;
    @SerializedName("IsAmount")
    private String IsAmount;
    @SerializedName("IsCheckSum")
    private String IsCheckSum;
    @SerializedName("BreakToMonth")
    private String BreakToMonth;
    @SerializedName("TurnOverApplyFor")
    private String TurnOverApplyFor;
    @SerializedName("CriteriaApplyFor")
    private String CriteriaApplyFor;

    /**
     * Gson uses this constructor, so after parsing every field not present in the JSON stays
     * unset, except IsDelete.
     */
    public OM_Display() {
    }

    /**
     * Takes the company code first, while the other constructors take the display code first.
     * Swapping the two arguments still compiles and silently crosses the codes.
     */
    public OM_Display(String cpnyCode, String displayCode, String displayBreakCode) {
        DisplayCode = displayCode;
        CpnyCode = cpnyCode;
        DisplayBreakCode = displayBreakCode;
    }

    /**
     * Leaves the break code, the dates and the flags null. Only some of those have getters with
     * fallbacks.
     */
    public OM_Display(String displayCode, String cpnyCode, String descr, String schemaNbr) {
        DisplayCode = displayCode;
        CpnyCode = cpnyCode;
        Descr = descr;
        SchemaNbr = schemaNbr;
    }

    public OM_Display(String displayCode, String cpnyCode, String descr, String schemaNbr,String displayBreakCode) {
        DisplayCode = displayCode;
        CpnyCode = cpnyCode;
        Descr = descr;
        SchemaNbr = schemaNbr;
        DisplayBreakCode = displayBreakCode;
    }

    public OM_Display(String displayCode, String cpnyCode, String descr, String schemaNbr, String isAmount,String displayBreakCode) {
        DisplayCode = displayCode;
        CpnyCode = cpnyCode;
        Descr = descr;
        SchemaNbr = schemaNbr;
        IsAmount = isAmount;
        DisplayBreakCode = displayBreakCode;
    }

    public String getImportCounter() {
        // Falls back to "0", so a record that never carried a counter reads as zero and
        // Integer.parseInt on the result works in that case, though not on other non-numeric text.
        return ImportCounter == null?"0":ImportCounter;
    }

    public void setImportCounter(String importCounter) {
        ImportCounter = importCounter;
    }

    public String getDisplayInfo() {
        return DisplayInfo == null? "" : DisplayInfo;
    }

    public void setDisplayInfo(String displayInfo) {
        DisplayInfo = displayInfo;
    }

    public String getVideoInfo() {
        return VideoInfo == null? "": VideoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        VideoInfo = videoInfo;
    }

    public String getGroupCode() {
        return GroupCode == null? "": GroupCode;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }

    public String getIsDelete() {
        return IsDelete == null? "":IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getDescr() {
        return Descr;
    }

    public String getDisplayEndDate() {
        // Returns a fixed early timestamp string when unset instead of null. getDisplayStartDate
        // below uses the same fallback, so both dates always give callers non-null text.
        return DisplayEndDate == null? "1900-01-01 01:01:01" : DisplayEndDate;
    }

    public String getDisplayStartDate() {
        return DisplayStartDate == null ? "1900-01-01 01:01:01" : DisplayStartDate;
    }

    public String getIsAmount() {
        return IsAmount;
    }

    public String getRegEndDate() {
        return RegEndDate;
    }

    public String getRegStartDate() {
        return RegStartDate;
    }

    public String getSchemaNbr() {
        return SchemaNbr;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public void setDisplayStartDate(String displayStartDate) {
        DisplayStartDate = displayStartDate;
    }

    public void setDisplayEndDate(String displayEndDate) {
        DisplayEndDate = displayEndDate;
    }

    public void setRegStartDate(String regStartDate) {
        RegStartDate = regStartDate;
    }

    public void setRegEndDate(String regEndDate) {
        RegEndDate = regEndDate;
    }

    public void setSchemaNbr(String schemaNbr) {
        SchemaNbr = schemaNbr;
    }

    public void setIsAmount(String isAmount) {
        IsAmount = isAmount;
    }

    public String getIsCheckSum() {
        return IsCheckSum;
    }

    public void setIsCheckSum(String isCheckSum) {
        IsCheckSum = isCheckSum;
    }

    public String getTurnOverApplyFor() {
        return TurnOverApplyFor;
    }

    public void setTurnOverApplyFor(String turnOverApplyFor) {
        TurnOverApplyFor = turnOverApplyFor;
    }

    public String getCriteriaApplyFor() {
        return CriteriaApplyFor;
    }

    public void setCriteriaApplyFor(String criteriaApplyFor) {
        CriteriaApplyFor = criteriaApplyFor;
    }

    public String getBreakToMonth() {
        return BreakToMonth;
    }

    public void setBreakToMonth(String breakToMonth) {
        BreakToMonth = breakToMonth;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }
    /**
     * Returns Descr as it is, so anything that prints the object through toString shows the
     * description, and gets null when Descr is unset.
     */
    @Override
    public String toString() {
        return Descr;
    }
}
