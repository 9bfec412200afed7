/*
 * Holds one per-product summary row for a display and customer: product code and name, a check
 * flag, and actual versus target amount and quantity with a result, all as Strings. Unlike the
 * response entities, it has no @SerializedName annotations. Instances are either created empty and
 * filled through the setters, or built in one step by the twelve-argument constructor.
 */
package com.evroro.apollomms.entities;

public class OM_Summary {

    private String CpnyCode;
    private String DisplayCode;
    private String DisplayBreakCode;
    private String CustCode;
    private String ProductCode;
    private String ProductName;
    /**
     * Kept as text like every other field, so whatever values mark a row as checked are compared
     * as strings by callers, not as booleans.
     */
    private String IsCheckSum;
    private String ActualAmt;
    private String AmountTarget;
    private String ActualQty;
    private String QtyTarget;
    private String Result;

    /**
     * Leaves every field null, for callers that fill the object through the setters.
     */
    public OM_Summary() {
    }

    /**
     * Copies each argument into the field in the same position. All twelve parameters are Strings,
     * so a call that swaps actualAmt and amountTarget still compiles and silently stores the
     * target as the actual amount. The amount pair comes before the quantity pair, and each pair
     * is ordered actual then target.
     */
    public OM_Summary(String cpnyCode, String displayCode, String displayBreakCode, String custCode, String productCode, String productName, String isCheckSum, String actualAmt, String amountTarget, String actualQty, String qtyTarget, String result) {
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        DisplayBreakCode = displayBreakCode;
        CustCode = custCode;
        ProductCode = productCode;
        ProductName = productName;
        IsCheckSum = isCheckSum;
        ActualAmt = actualAmt;
        AmountTarget = amountTarget;
        ActualQty = actualQty;
        QtyTarget = qtyTarget;
        Result = result;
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

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getIsCheckSum() {
        return IsCheckSum;
    }

    public void setIsCheckSum(String isCheckSum) {
        IsCheckSum = isCheckSum;
    }

    public String getActualAmt() {
        return ActualAmt;
    }

    public void setActualAmt(String actualAmt) {
        ActualAmt = actualAmt;
    }

    public String getAmountTarget() {
        return AmountTarget;
    }

    public void setAmountTarget(String amountTarget) {
        AmountTarget = amountTarget;
    }

    public String getActualQty() {
        return ActualQty;
    }

    public void setActualQty(String actualQty) {
        ActualQty = actualQty;
    }

    public String getQtyTarget() {
        return QtyTarget;
    }

    public void setQtyTarget(String qtyTarget) {
        QtyTarget = qtyTarget;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

}
