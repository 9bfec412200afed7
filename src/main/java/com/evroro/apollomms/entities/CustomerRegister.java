/*
 * Customer record with contact details, salesman, level, an optional budget and end date, a
 * checked flag and a status. Both constructors fill the same fields, and the longer one also sets
 * budget and endDate. The getters for those two return fixed defaults when the fields are null, so
 * callers never get null for them.
 */
package com.evroro.apollomms.entities;

public class CustomerRegister {

    private String displayCode;
    private String code;
    private String custName;
    private String cpnyCode;
    private String phone;
    private String addr1;
    private String salesman;
    private String level;
    /**
     * Defaults to false, but both constructors overwrite it with their isChecked argument.
     */
    private boolean isChecked = false;
    private String budget;
    private String endDate;
    private String displayBreakCode;
    private String alias;
    /**
     * Every new instance starts with "R"; no constructor takes a status, so only setStatus changes
     * it.
     */
    private String status = "R";

    /**
     * Parameter order differs from field order: addr1 comes before phone, and cpnyCode comes after
     * both, so positional calls must follow this list. budget and endDate stay null, so getBudget
     * returns "0" and getEndDate returns the fixed fallback timestamp.
     */
    public CustomerRegister(String displayCode, String displayBreakCode, String code, String custName, String addr1, String phone,
                            String cpnyCode, String salesman, String level, boolean isChecked, String alias) {
        this.displayCode = displayCode;
        this.displayBreakCode = displayBreakCode;
        this.code = code;
        this.custName = custName;
        this.cpnyCode = cpnyCode;
        this.phone = phone;
        this.addr1 = addr1;
        this.salesman = salesman;
        this.level = level;
        this.isChecked = isChecked;
        this.alias = alias;
    }

    /**
     * Uses the same order as the shorter constructor, with budget and endDate inserted before
     * alias; passing null for either still falls back to the getter defaults.
     */
    public CustomerRegister(String displayCode, String displayBreakCode, String code, String custName, String addr1, String phone,
                            String cpnyCode, String salesman, String level, boolean isChecked,
                            String budget, String endDate, String alias) {
        this.code = code;
        this.displayCode = displayCode;
        this.displayBreakCode = displayBreakCode;
        this.custName = custName;
        this.cpnyCode = cpnyCode;
        this.phone = phone;
        this.addr1 = addr1;
        this.salesman = salesman;
        this.level = level;
        this.isChecked = isChecked;
        this.budget = budget;
        this.endDate = endDate;
        this.alias = alias;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Returns "0" when budget is null, as it is for an instance built with the eleven-argument
     * constructor; an empty string is returned unchanged.
     */
    public String getBudget() {
        return budget == null ? "0" : budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    /**
     * A null endDate becomes the fixed text "1900-01-01 01:01:01"; any non-null string, including
     * an empty one, is returned unchanged.
     */
    public String getEndDate() {
        return endDate == null ? "1900-01-01 01:01:01" : endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Follows boolean getter naming, so the property reads as checked rather than isChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddr1() {
        return addr1;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }
}
