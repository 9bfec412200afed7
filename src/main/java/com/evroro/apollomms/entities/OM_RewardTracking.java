/*
 * Holds one reward-tracking row read from JSON: customer and address, scheme, registration month,
 * invoice details, reward amount and phone, card and reward types, and final result fields. It has
 * only getters and no setters, so values arrive through Gson, which writes the private fields by
 * reflection using the annotated keys. No getter here guards against null, unlike the
 * display-tracking entities, so any key missing from the JSON reads back as null.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_RewardTracking {

    @SerializedName("Addr1")
    private String Addr1;
    @SerializedName("ASM")
    private String ASM;
    @SerializedName("Amt_Reward")
    private String Amt_Reward;
    @SerializedName("ApprovedReason")
    private String ApprovedReason;
    @SerializedName("CustCode")
    private String CustCode;
    @SerializedName("CustName")
    private String CustName;
    @SerializedName("ID")
    private String ID;
    @SerializedName("Phone_Reward")
    private String Phone_Reward;
    @SerializedName("Pic_Final")
    private String Pic_Final;
    /**
     * Fail_01 and Fail_02 form a numbered pair, as do SMS_01/SMS_02 and Topup_01/Topup_02. Each is
     * a separate JSON key, and a row may carry one of a pair without the other.
     */
    @SerializedName("Fail_01")
    private String Fail_01;
    @SerializedName("Fail_02")
    private String Fail_02;
    @SerializedName("Phone_Changed")
    private String Phone_Changed;
    @SerializedName("ProvinceCode")
    private String ProvinceCode;
    @SerializedName("RegMonth")
    private String RegMonth;
    @SerializedName("Result_Final")
    private String Result_Final;
    @SerializedName("RSM")
    private String RSM;
    @SerializedName("SchemeID")
    private String SchemeID;
    @SerializedName("Sell_Final")
    private String Sell_Final;
    @SerializedName("SMS_01")
    private String SMS_01;
    /**
     * The invoice values are spread over InvcDate, InvcNbr, InvcCode, InvcNo and SumInvc, and each
     * is read independently as text.
     */
    @SerializedName("InvcDate")
    private String InvcDate;
    @SerializedName("SR")
    private String SR;
    @SerializedName("Status")
    private String Status;
    @SerializedName("InvcNbr")
    private String InvcNbr;
    @SerializedName("Topup_01")
    private String Topup_01;
    @SerializedName("InvcCode")
    private String InvcCode;
    @SerializedName("Topup_02")
    private String Topup_02;
    @SerializedName("InvcNo")
    private String InvcNo;
    @SerializedName("Remark")
    private String Remark;
    @SerializedName("SumInvc")
    private String SumInvc;
    @SerializedName("SMS_02")
    private String SMS_02;
    @SerializedName("Type_Card")
    private String Type_Card;
    @SerializedName("Type_Reward")
    private String Type_Reward;
    /**
     * Has no default value, so unlike the other entities' delete flags this one is null when the
     * JSON omits it.
     */
    @SerializedName("IsDelete")
    private String IsDelete;

    /**
     * All getters return the stored field directly. An object made by the implicit constructor
     * rather than by Gson therefore returns null from every one of them.
     */
    public String getAddr1() {
        return Addr1;
    }

    public String getASM() {
        return ASM;
    }

    public String getAmt_Reward() {
        return Amt_Reward;
    }

    public String getApprovedReason() {
        return ApprovedReason;
    }

    public String getCustCode() {
        return CustCode;
    }

    public String getCustName() {
        return CustName;
    }

    public String getID() {
        return ID;
    }

    public String getPhone_Reward() {
        return Phone_Reward;
    }

    public String getPic_Final() {
        return Pic_Final;
    }

    public String getFail_01() {
        return Fail_01;
    }

    public String getFail_02() {
        return Fail_02;
    }

    public String getPhone_Changed() {
        return Phone_Changed;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public String getRegMonth() {
        return RegMonth;
    }

    public String getResult_Final() {
        return Result_Final;
    }

    public String getRSM() {
        return RSM;
    }

    public String getSchemeID() {
        return SchemeID;
    }

    public String getSell_Final() {
        return Sell_Final;
    }

    public String getSMS_01() {
        return SMS_01;
    }

    public String getInvcDate() {
        return InvcDate;
    }

    public String getSR() {
        return SR;
    }

    public String getStatus() {
        return Status;
    }

    public String getInvcNbr() {
        return InvcNbr;
    }

    public String getTopup_01() {
        return Topup_01;
    }

    public String getInvcCode() {
        return InvcCode;
    }

    public String getTopup_02() {
        return Topup_02;
    }

    public String getInvcNo() {
        return InvcNo;
    }

    public String getRemark() {
        return Remark;
    }

    public String getSumInvc() {
        return SumInvc;
    }

    public String getSMS_02() {
        return SMS_02;
    }

    public String getType_Card() {
        return Type_Card;
    }

    public String getType_Reward() {
        return Type_Reward;
    }

    /**
     * Returns null rather than "" for a missing flag, so callers must check for null before
     * calling equals on the result.
     */
    public String getIsDelete() {
        return IsDelete;
    }
}
