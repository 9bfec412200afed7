/*
 * Customer display row built in code rather than by Gson, because it has no @SerializedName
 * fields. One constructor takes only identity, address and display-code data; the other also takes
 * amounts, quantities, check-in/out values and status flags. Only the two display-code fields can
 * change after construction. A few getters replace null with "" while the rest return null as
 * stored.
 */
package com.evroro.apollomms.entities;

public class CustomerDisplay {

    private String Code;
    private String CustName;
    private String CpnyCode;
    private String Phone;
    private String Addr1;
    private String Amount;
    /**
     * TotalQty and Amt are set by the full constructor but have no getters here.
     */
    private String TotalQty;
    private String Qty;
    private String Amt;
    private String DisplayBreakCode;
    private String DisplayCode;
    private String CI;
    private String CO;
    private String IsDisplay;
    private String IsClose;
    private String IsAmount;
    private String Status;
    private String IsSync;
    private String Alias;

    /**
     * Short form: Amount, TotalQty, Qty, Amt, DisplayBreakCode, CI, CO, IsDisplay, IsClose,
     * IsAmount, Status and IsSync all stay null. Of those, only getCI, getCO and getIsDisplay
     * return "" instead of null.
     */
    public CustomerDisplay(String code, String custName, String cpnyCode, String phone, String addr1,
                           String displayCode, String alias) {
        Code = code;
        CustName = custName;
        CpnyCode = cpnyCode;
        Phone = phone;
        Addr1 = addr1;
        DisplayCode = displayCode;
        Alias = alias;
    }

    /**
     * The full form stores every argument as given, with no parsing or validation. The CI and CO
     * parameters shadow the fields, so this. is needed to assign them.
     */
    public CustomerDisplay(String code, String custName, String cpnyCode, String phone, String addr1,
                           String amount, String totalQty, String qty, String amt, String displayBreakCode,
                           String displayCode, String CI, String CO, String isDisplay, String isClose,
                           String isAmount, String status, String isSync, String alias) {
        Code = code;
        CustName = custName;
        CpnyCode = cpnyCode;
        Phone = phone;
        Addr1 = addr1;
        Amount = amount;
        TotalQty = totalQty;
        Qty = qty;
        Amt = amt;
        DisplayBreakCode = displayBreakCode;
        DisplayCode = displayCode;
        this.CI = CI;
        this.CO = CO;
        IsDisplay = isDisplay;
        IsClose = isClose;
        IsAmount = isAmount;
        Status = status;
        IsSync = isSync;
        Alias = alias;
    }

    public String getCode() {
        return Code;
    }

    public String getCustName() {
        return CustName;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getPhone() {
        return Phone;
    }

    public String getAddr1() {
        return Addr1;
    }

    public String getAmount() {
        return Amount;
    }

    public String getQty() {
        return Qty;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    /**
     * Along with setDisplayCode, this is one of the only two setters. Every other field is fixed
     * once the object is constructed.
     */
    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    /**
     * Returns "" for null, so the result is never null, even after the short constructor.
     */
    public String getCI() {
        return CI == null ? "" : CI;
    }

    public String getCO() {
        return CO == null ? "" : CO;
    }

    public String getIsDisplay() {
        return IsDisplay == null ? "" : IsDisplay;
    }

    public String getIsClose() {
        return IsClose;
    }

    public String getIsAmount() {
        return IsAmount;
    }

    public String getStatus() {
        return Status;
    }

    public String getIsSync() {
        return IsSync;
    }

    public String getAlias() {
        return Alias;
    }
}
