/*
 * Holds one answer option of a display question, keyed by company, display, break, question and
 * answer codes, with the description, result, operator and condition kept as raw text parsed by
 * Gson. Three more fields, value, type and the check flag, have no annotation; the constructors
 * and setters fill them to hold per-answer state set in code.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayAnswer {


    /**
     * The class has no no-arg constructor, so Gson builds instances without running field
     * initializers. A parsed answer then has IsDelete, value and type null rather than empty
     * unless the JSON sets them, which is why getIsDelete maps null to an empty string.
     */
    @SerializedName("IsDelete")
    private String IsDelete = "";
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;
    @SerializedName("QuestionCode")
    private String QuestionCode;
    @SerializedName("AnswerCode")
    private String AnswerCode;
    @SerializedName("Descr")
    private String Descr;
    @SerializedName("Result")
    private String Result;
    @SerializedName("Oper")
    private String Oper;
    @SerializedName("Condition")
    private String Condition;
    @SerializedName("Status")
    private String Status;
    /**
     * value and type have no SerializedName, yet Gson still fills them from JSON keys named
     * exactly value and type if those keys appear.
     */
    private String value = "";
    private String type = "";
    private boolean isCheck = false;

    /**
     * Leaves value at its initial empty string. The next constructor is the same except that it
     * also sets value.
     */
    public OM_DisplayAnswer(String cpnyCode, String displayCode, String displayBreakCode, String questionCode, String answerCode, String descr, String result, String oper, String condition, boolean isCheck) {
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        DisplayBreakCode = displayBreakCode;
        QuestionCode = questionCode;
        AnswerCode = answerCode;
        Descr = descr;
        Result = result;
        Oper = oper;
        Condition = condition;
        this.isCheck = isCheck;
    }

    public OM_DisplayAnswer(String cpnyCode, String displayCode, String displayBreakCode, String questionCode, String answerCode, String descr, String result, String oper, String condition, boolean isCheck, String value) {
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        DisplayBreakCode = displayBreakCode;
        QuestionCode = questionCode;
        AnswerCode = answerCode;
        Descr = descr;
        Result = result;
        Oper = oper;
        Condition = condition;
        this.isCheck = isCheck;
        this.value = value;
    }

    public String getIsDelete() {
        return IsDelete == null? "":IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    public void setQuestionCode(String questionCode) {
        QuestionCode = questionCode;
    }

    public void setAnswerCode(String answerCode) {
        AnswerCode = answerCode;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public void setResult(String result) {
        Result = result;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getOper() {
        return Oper;
    }

    public void setOper(String oper) {
        Oper = oper;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    /**
     * isCheck and getCheck read the same flag, so either can be called, and setCheck changes what
     * both return.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public String getStatus() {
        return Status;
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

    public String getAnswerCode() {
        return AnswerCode;
    }

    public String getQuestionCode() {
        return QuestionCode;
    }

    public String getResult() {
        return Result;
    }

    public boolean getCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
