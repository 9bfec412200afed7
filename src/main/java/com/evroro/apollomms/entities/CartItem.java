/*
 * Gson-mapped order record. Each annotated field takes the JSON key named in its @SerializedName.
 * Every scalar, including quantities, amounts, discounts and dates, is held as a String, so
 * callers parse numbers and dates themselves and must handle null for absent keys. The order's
 * line items arrive as a CartItemDetail list under "ListOrderDetail". Fields without an annotation
 * are matched by Gson's naming policy from the field name, or filled only through their setters.
 * Getters and setters read and write the fields directly, with no validation or conversion.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartItem {
    @SerializedName("Code")
    private String code;
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("CodeRef")
    private String codeRef;
    @SerializedName("CycleNbr")
    private String cycleNbr;
    @SerializedName("TranType")
    private String tranType;
    @SerializedName("Type")
    private String type;
    @SerializedName("CustCode")
    private String custCode;
    @SerializedName("CustName")
    private String custName;
    /**
     * Quantities stay strings as Gson reads them, and a numeric JSON value becomes its string
     * form, so 12 in the JSON is held as "12".
     */
    @SerializedName("TotalQty")
    private String totalQty;
    @SerializedName("TotalQtyBottle")
    private String totalQtyBottle;
    /**
     * Amounts are strings, so totals need parsing first; joining "100" and "20" as strings gives
     * "10020", not 120.
     */
    @SerializedName("Amount")
    private String amount;
    @SerializedName("OrigAmt")
    private String origAmt;
    @SerializedName("TaxAmt")
    private String taxAmt;
    @SerializedName("TxbAmt")
    private String txbAmt;
    @SerializedName("BackOrderCode")
    private String backOrderCode;
    @SerializedName("SiteCode")
    private String siteCode;
    /**
     * The annotation fixes the JSON key, so renaming this capitalized field does not change which
     * value it receives.
     */
    @SerializedName("DocDiscPercent")
    private String DocDiscPercent;
    @SerializedName("DocDisc")
    private String docDisc;
    @SerializedName("GroupDisc")
    private String groupDisc;
    @SerializedName("LineDisc")
    private String lineDisc;
    /**
     * Dates are kept as raw strings in whatever format the JSON uses; nothing in this class parses
     * or compares them.
     */
    @SerializedName("OrderDate")
    private String orderDate;
    @SerializedName("ReasonCode")
    private String reasonCode;
    @SerializedName("DocDiscSeq")
    private String docDiscSeq;
    @SerializedName("DocDiscID")
    private String docDiscID;
    @SerializedName("TotalDisc")
    private String totalDisc;
    @SerializedName("OrderDisc")
    private String orderDisc;
    @SerializedName("ShipDate")
    private String shipDate;
    @SerializedName("BillDate")
    private String billDate;
    @SerializedName("ReturnDate")
    private String returnDate;
    @SerializedName("Salesman")
    private String salesman;
    @SerializedName("ShippingFee")
    private String shippingFee;
    @SerializedName("ContractCode")
    private String contractCode;
    @SerializedName("Shipman")
    private String shipman;
    @SerializedName("Cashier")
    private String cashier;
    @SerializedName("Status")
    private String status;
    @SerializedName("UserAddressID")
    private String userAddressId;
    @SerializedName("Note")
    private String note;
    @SerializedName("PaymentMethodCode")
    private String paymentMethodCode;

    @SerializedName("ShippingCpnyCode")
    private String shippingCpnyCode;

    private String totalValue;
    /**
     * totalValue and taxAmount carry no annotation. They match the JSON only if a key equals the
     * field name under Gson's naming policy, and otherwise stay null until set. taxAmount is
     * separate from taxAmt, which holds "TaxAmt".
     */
    private String taxAmount;
    /**
     * Line items nested in the order; CartDetailResponse reads the same element type from a
     * different key, "OrderDetails".
     */
    @SerializedName("ListOrderDetail")
    private List<CartItemDetail> list;
    /**
     * isSync and orderFull have no annotation and default to null. They are filled by Gson's
     * field-name matching or through their setters.
     */
    private String isSync;
    private String orderFull;
    /**
     * The manual discount values sit under their own keys, apart from docDisc and DocDiscPercent,
     * so neither pair overwrites the other.
     */
    @SerializedName("DocDiscManual")
    private String docdiscManual;
    @SerializedName("DocDiscPercentManual")
    private String docdiscPercentManual;


    public String getOrderFull() {
        return orderFull;
    }

    public void setOrderFull(String orderFull) {
        this.orderFull = orderFull;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public String getDocdiscManual() {
        return docdiscManual;
    }

    public String getTotalQtyBottle() {
        return totalQtyBottle;
    }

    public void setTotalQtyBottle(String totalQtyBottle) {
        this.totalQtyBottle = totalQtyBottle;
    }

    public void setDocdiscManual(String docdiscManual) {
        this.docdiscManual = docdiscManual;
    }

    public String getDocdiscPercentManual() {
        return docdiscPercentManual;
    }

    public void setDocdiscPercentManual(String docdiscPercentManual) {
        this.docdiscPercentManual = docdiscPercentManual;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getBackOrderCode() {
        return backOrderCode;
    }

    public void setBackOrderCode(String backOrderCode) {
        this.backOrderCode = backOrderCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(String taxAmt) {
        this.taxAmt = taxAmt;
    }

    public String getTxbAmt() {
        return txbAmt;
    }

    public void setTxbAmt(String txbAmt) {
        this.txbAmt = txbAmt;
    }

    public String getOrigAmt() {
        return origAmt;
    }

    public void setOrigAmt(String origAmt) {
        this.origAmt = origAmt;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getCodeRef() {
        return codeRef;
    }

    public void setCodeRef(String codeRef) {
        this.codeRef = codeRef;
    }

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Reads the unannotated taxAmount, not the JSON "TaxAmt" value that getTaxAmt returns.
     */
    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getDocDiscPercent() {
        return DocDiscPercent;
    }

    /**
     * Assigns without this. because the parameter name differs from the capitalized field name in
     * case.
     */
    public void setDocDiscPercent(String docDiscPercent) {
        DocDiscPercent = docDiscPercent;
    }

    public String getDocDisc() {
        return docDisc;
    }

    public void setDocDisc(String docDisc) {
        this.docDisc = docDisc;
    }

    public String getGroupDisc() {
        return groupDisc;
    }

    public void setGroupDisc(String groupDisc) {
        this.groupDisc = groupDisc;
    }

    public String getLineDisc() {
        return lineDisc;
    }

    public void setLineDisc(String lineDisc) {
        this.lineDisc = lineDisc;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getDocDiscSeq() {
        return docDiscSeq;
    }

    public void setDocDiscSeq(String docDiscSeq) {
        this.docDiscSeq = docDiscSeq;
    }

    public String getDocDiscID() {
        return docDiscID;
    }

    public void setDocDiscID(String docDiscID) {
        this.docDiscID = docDiscID;
    }

    public String getTotalDisc() {
        return totalDisc;
    }

    public void setTotalDisc(String totalDisc) {
        this.totalDisc = totalDisc;
    }

    /**
     * Returns the stored totalValue as set; nothing here computes it from amount or quantities.
     */
    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public String getOrderDisc() {
        return orderDisc;
    }

    public void setOrderDisc(String orderDisc) {
        this.orderDisc = orderDisc;
    }

    public String getShipDate() {
        return shipDate;
    }

    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getShipman() {
        return shipman;
    }

    public void setShipman(String shipman) {
        this.shipman = shipman;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPaymentMethodCode() {
        return paymentMethodCode;
    }

    public void setPaymentMethodCode(String paymentMethodCode) {
        this.paymentMethodCode = paymentMethodCode;
    }

    public String getShippingCpnyCode() {
        return shippingCpnyCode;
    }

    public void setShippingCpnyCode(String shippingCpnyCode) {
        this.shippingCpnyCode = shippingCpnyCode;
    }

    public String getCycleNbr() {
        return cycleNbr;
    }

    public void setCycleNbr(String cycleNbr) {
        this.cycleNbr = cycleNbr;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this order's items. The
     * result is null when "ListOrderDetail" was absent.
     */
    public List<CartItemDetail> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference, so later edits by the caller show up in this order.
     */
    public void setList(List<CartItemDetail> list) {
        this.list = list;
    }
}
