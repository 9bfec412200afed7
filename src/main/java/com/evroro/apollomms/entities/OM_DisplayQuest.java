/*
 * Holds one question of a display and break, read by Gson from JSON, together with state filled in
 * code: a note, a parent answer, a total, the answer options and the attached images.
 * ParentQuestCode, GroupCode, SortNbr and Condition are kept as raw text and are not interpreted
 * here. getIsDelete, getEmailConfirm and getLstImage replace null with a default; the other
 * getters return fields as they are.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OM_DisplayQuest {
    /**
     * There is no no-arg constructor, so Gson builds instances without running field initializers.
     * After parsing, IsDelete, note, parentAnswer and total therefore start null rather than
     * empty, and of these only getIsDelete guards against null.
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
    @SerializedName("QuestionType")
    private String QuestionType;
    @SerializedName("Content")
    private String Content;
    @SerializedName("Status")
    private String Status;
    @SerializedName("CaptureReq")
    private String CaptureReq;
    @SerializedName("ParentQuestCode")
    private String ParentQuestCode;
    @SerializedName("GroupCode")
    private String GroupCode;
    @SerializedName("SortNbr")
    private String SortNbr;
    @SerializedName("Condition")
    private String Condition;
    @SerializedName("EmailConfirm")
    private String EmailConfirm;

    public String getIsDelete() {
        return IsDelete == null? "":IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    /**
     * These fields have no SerializedName. Gson still maps JSON keys with exactly these field
     * names if they appear; otherwise only the constructors and setters set them.
     */
    private String note = "";
    private String parentAnswer = "", total = "";
    /**
     * lstAnswer has no default, so getLstAnswer returns null until setLstAnswer is called.
     */
    private List<OM_DisplayAnswer> lstAnswer;
    private List<Image> LstImage;

    /**
     * Leaves parentAnswer and total at their initializers, which give empty strings only for
     * objects built through a constructor.
     */
    public OM_DisplayQuest(String cpnyCode, String displayCode, String displayBreakCode, String questionCode, String questionType, String content, String captureReq, String parentQuestCode, String groupCode, String condition) {
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        DisplayBreakCode = displayBreakCode;
        QuestionCode = questionCode;
        QuestionType = questionType;
        Content = content;
        CaptureReq = captureReq;
        ParentQuestCode = parentQuestCode;
        GroupCode = groupCode;
        Condition = condition;
    }

    /**
     * Same as the constructor above, and also sets the parent answer and the total.
     */
    public OM_DisplayQuest(String cpnyCode, String displayCode, String displayBreakCode, String questionCode, String questionType, String content, String captureReq, String parentQuestCode, String groupCode, String condition, String parentAnswer, String total) {
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        DisplayBreakCode = displayBreakCode;
        QuestionCode = questionCode;
        QuestionType = questionType;
        Content = content;
        CaptureReq = captureReq;
        ParentQuestCode = parentQuestCode;
        GroupCode = groupCode;
        Condition = condition;
        this.parentAnswer = parentAnswer;
        this.total = total;
    }

    public String getEmailConfirm() {
        // Returns "0" when unset, so a question parsed from JSON without EmailConfirm reads as
        // zero.
        return EmailConfirm == null? "0" : EmailConfirm;
    }

    public void setEmailConfirm(String emailConfirm) {
        EmailConfirm = emailConfirm;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getParentAnswer() {
        return parentAnswer;
    }

    public void setParentAnswer(String parentAnswer) {
        this.parentAnswer = parentAnswer;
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

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCaptureReq() {
        return CaptureReq;
    }

    public void setCaptureReq(String captureReq) {
        CaptureReq = captureReq;
    }

    public String getParentQuestCode() {
        return ParentQuestCode;
    }

    public void setParentQuestCode(String parentQuestCode) {
        ParentQuestCode = parentQuestCode;
    }

    public String getGroupCode() {
        return GroupCode;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public String getSortNbr() {
        return SortNbr;
    }

    public void setSortNbr(String sortNbr) {
        SortNbr = sortNbr;
    }

    public String getQuestionCode() {
        return QuestionCode;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public String getStatus() {
        return Status;
    }

    public String getContent() {
        return Content;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public List<OM_DisplayAnswer> getLstAnswer() {
        return lstAnswer;
    }

    public void setLstAnswer(List<OM_DisplayAnswer> lstAnswer) {
        this.lstAnswer = lstAnswer;
    }

    public List<Image> getLstImage() {
        // Returns a new empty list each time the field is null and does not store it, so images
        // added to the returned list are lost; call setLstImage to keep them.
        return LstImage == null ? new ArrayList<Image>(): LstImage;
    }

    public void setLstImage(List<Image> lstImage) {
        LstImage = lstImage;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
