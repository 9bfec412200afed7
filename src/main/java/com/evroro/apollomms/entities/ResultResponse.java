/*
 * Gson maps a status reply into this type, filling three string fields from the JSON keys Success,
 * MessageCode and returnObj.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class ResultResponse {
    @SerializedName("Success")
    private String success;
    /**
     * The field name is capitalised, unlike its siblings. Gson matches on the SerializedName
     * value, so renaming the field does not change its JSON key.
     */
    @SerializedName("MessageCode")
    private String MessageCode;
    @SerializedName("returnObj")
    private String returnObj;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessageCode() {
        return MessageCode;
    }

    public void setMessageCode(String messageCode) {
        MessageCode = messageCode;
    }

    public String getReturnObj() {
        return returnObj;
    }

    public void setReturnObj(String returnObj) {
        this.returnObj = returnObj;
    }
}
