/*
 * Holds one non-product summary line for a display and customer: a question with its content,
 * actual and target values, a condition, a sort number, a result, a question type and a parent
 * link, all as Strings. Rows are built with a no-argument constructor, a thirteen-argument
 * constructor, or a fourteen-argument one that also sets EmailConfirm. getEmailConfirm is the only
 * getter that alters what it returns. Depending on which constructor or setter was used last, it
 * yields "", "0" or the stored value.
 */
package com.evroro.apollomms.entities;

public class OM_SummaryOther {

    private String CpnyCode;
    private String DisplayCode;
    private String DisplayBreakCode;
    private String CustCode;
    private String QuestionCode;
    private String Content;
    private String Actual;
    private String Target;
    private String QCondition;
    /**
     * SortNbr is text, so sorting rows by it as strings puts "10" before "9" unless callers parse
     * it first.
     */
    private String SortNbr;
    private String Result;
    private String QuestionType;
    private String Parent;
    /**
     * Defaults to "", so objects from the no-argument or thirteen-argument constructor report an
     * empty confirmation rather than "0".
     */
    private String EmailConfirm = "";

    /**
     * Leaves every field null except EmailConfirm, which keeps its "" default.
     */
    public OM_SummaryOther() {
    }

    /**
     * Sets the same thirteen fields as the longer constructor but leaves EmailConfirm at "". For
     * example, building a row with this constructor makes getEmailConfirm() return "".
     */
    public OM_SummaryOther(String cpnyCode, String displayCode, String displayBreakCode, String custCode, String questionCode, String content, String actual, String target, String qCondition, String sortNbr, String result, String questionType, String parent) {
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        DisplayBreakCode = displayBreakCode;
        CustCode = custCode;
        QuestionCode = questionCode;
        Content = content;
        Actual = actual;
        Target = target;
        QCondition = qCondition;
        SortNbr = sortNbr;
        Result = result;
        QuestionType = questionType;
        Parent = parent;
    }

    /**
     * Like the thirteen-argument constructor, but also stores emailConfirm. Passing null here
     * makes getEmailConfirm() return "0", while passing "" keeps it "".
     */
    public OM_SummaryOther(String cpnyCode, String displayCode, String displayBreakCode, String custCode, String questionCode, String content, String actual, String target, String qCondition, String sortNbr, String result, String questionType, String parent, String emailConfirm) {
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        DisplayBreakCode = displayBreakCode;
        CustCode = custCode;
        QuestionCode = questionCode;
        Content = content;
        Actual = actual;
        Target = target;
        QCondition = qCondition;
        SortNbr = sortNbr;
        Result = result;
        QuestionType = questionType;
        Parent = parent;
        EmailConfirm = emailConfirm;
    }

    /**
     * Turns null into "0", not "". An unset field gives "" (from the initializer), an explicit
     * null gives "0", and any other value is returned as stored.
     */
    public String getEmailConfirm() {
        return EmailConfirm == null ? "0" : EmailConfirm;
    }

    public void setEmailConfirm(String emailConfirm) {
        EmailConfirm = emailConfirm;
    }

    public String getParent() {
        return Parent;
    }

    public void setParent(String parent) {
        Parent = parent;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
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

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getQuestionCode() {
        return QuestionCode;
    }

    public void setQuestionCode(String questionCode) {
        QuestionCode = questionCode;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getActual() {
        return Actual;
    }

    public void setActual(String actual) {
        Actual = actual;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getQCondition() {
        return QCondition;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field instead of the parameter.
     */
    public void setQCondition(String QCondition) {
        this.QCondition = QCondition;
    }

    public String getSortNbr() {
        return SortNbr;
    }

    public void setSortNbr(String sortNbr) {
        SortNbr = sortNbr;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

}
