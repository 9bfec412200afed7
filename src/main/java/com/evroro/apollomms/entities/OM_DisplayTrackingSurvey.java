/*
 * Holds one survey answer tied to a display-tracking visit: company, session number and time,
 * display and break codes, salesman, customer, question, and the chosen answer code and text. Gson
 * maps each capitalized field to the JSON key named in its annotation, and every value is a
 * String. Only getIsDelete guards against null; every other getter returns whatever is stored,
 * null included.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayTrackingSurvey {

    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("SessionNbr")
    private String SessionNbr;
    @SerializedName("SessionTime")
    private String SessionTime;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;
    @SerializedName("SalesmanCode")
    private String SalesmanCode;
    @SerializedName("CustomerCode")
    private String CustomerCode;
    @SerializedName("QuestionCode")
    private String QuestionCode;
    /**
     * The answer is carried twice, once as AnswerCode and once as AnswerDescr, and nothing here
     * keeps the two consistent, so whatever sets one should set the other.
     */
    @SerializedName("AnswerCode")
    private String AnswerCode;
    @SerializedName("AnswerDescr")
    private String AnswerDescr;
    /**
     * Initialized to "", so a survey row created in code reads as unflagged until setIsDelete is
     * called.
     */
    @SerializedName("IsDelete")
    private String IsDelete = "";

    /**
     * Turns a null flag, such as one left by setIsDelete(null), into "", so string comparisons on
     * the result never need a null check.
     */
    public String getIsDelete() {
        return IsDelete == null ? "" : IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getSessionNbr() {
        return SessionNbr;
    }

    public void setSessionNbr(String sessionNbr) {
        SessionNbr = sessionNbr;
    }

    public String getSessionTime() {
        return SessionTime;
    }

    public void setSessionTime(String sessionTime) {
        SessionTime = sessionTime;
    }

    public String getDisplayCode() {
        return DisplayCode;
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

    public String getSalesmanCode() {
        return SalesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        SalesmanCode = salesmanCode;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        CustomerCode = customerCode;
    }

    public String getQuestionCode() {
        return QuestionCode;
    }

    public void setQuestionCode(String questionCode) {
        QuestionCode = questionCode;
    }

    public String getAnswerCode() {
        return AnswerCode;
    }

    public void setAnswerCode(String answerCode) {
        AnswerCode = answerCode;
    }

    public String getAnswerDescr() {
        return AnswerDescr;
    }

    public void setAnswerDescr(String answerDescr) {
        AnswerDescr = answerDescr;
    }
}
