/*
 * Holds one result entry, which Gson fills from JSON keys spelled like its capitalised fields: a
 * result text and type, user and customer codes, two display codes and a delete flag. The only
 * constructor sets the result text and type and leaves the other five fields null until their
 * setters are called.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class ResultSms {
    @SerializedName("Result")
    private String Result;
    @SerializedName("ResultType")
    private String ResultType;
    @SerializedName("UserCode")
    private String UserCode;
    @SerializedName("CustCode")
    private String CustCode;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;
    /**
     * The delete flag is a String, not a boolean, and holds the raw JSON text.
     */
    @SerializedName("IsDelete")
    private String IsDelete;

    /**
     * The argument order is (resultType, result), the reverse of the field declarations. Both are
     * String, so passing them the wrong way round compiles without error.
     */
    public ResultSms(String resultType, String result) {
        Result = result;
        ResultType = resultType;
    }

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getResultType() {
        return ResultType;
    }

    public void setResultType(String resultType) {
        ResultType = resultType;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }
}
