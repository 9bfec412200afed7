/*
 * Describes one display line for a customer, with its company, display code, description, result,
 * date code, phone, status and an amount flag, all kept as strings. It is built through the
 * all-fields constructor. The result getter turns null into an empty string. toString joins the
 * display code and description for printing.
 */
package com.evroro.apollomms.entities;

public class DrugStoreChild {

    private String CustCode;
    private String CpnyCode;
    private String DisplayCode;
    private String Descr;
    private String Result;
    private String DateCode;
    private String Phone;
    private String Status;
    private String IsAmount;

    /**
     * The parameters are all Strings bound by position, in the same order as the field
     * declarations.
     */
    public DrugStoreChild(String custCode, String cpnyCode, String displayCode, String descr, String result, String dateCode, String phone, String status, String isAmount) {
        CustCode = custCode;
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        Descr = descr;
        Result = result;
        DateCode = dateCode;
        Phone = phone;
        Status = status;
        IsAmount = isAmount;
    }

    public String getIsAmount() {
        return IsAmount;
    }

    public void setIsAmount(String isAmount) {
        IsAmount = isAmount;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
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

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    /**
     * A null result reads as "", so callers can test it with isEmpty() or compare it without a
     * null check.
     */
    public String getResult() {
        return Result == null ? "" : Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getDateCode() {
        return DateCode;
    }

    public void setDateCode(String dateCode) {
        DateCode = dateCode;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
    /**
     * Joins the code and description with a dash, so "D1" and "Shelf" print as "D1 - Shelf". A
     * null part prints as the text "null".
     */
    @Override
    public String toString() {
        return DisplayCode + " - " + Descr;
    }
}
