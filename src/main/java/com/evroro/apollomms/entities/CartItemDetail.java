/*
 * Holds one order line as the API sends it, filled by Gson through the @SerializedName keys, plus
 * two values the app keeps for itself. Codes, quantities, prices and discount figures are strings,
 * so a JSON number such as 12 is kept as the text "12", and callers must parse it. The five amount
 * fields are doubles. Where alternate keys are listed, any spelling fills the field when reading,
 * and writing uses the first name. Accessors store and return values as they are, with no check,
 * conversion or recalculation.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class CartItemDetail {
    @SerializedName("Code")
    private String Code;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("OrderCode")
    private String OrderCode;
    @SerializedName("ProductCode")
    private String ProductCode;
    @SerializedName("ParentProductCode")
    private String ParentProductCode;
    /**
     * Reads "Name" or "ProductName". If one object holds both, Gson keeps whichever comes last.
     */
    @SerializedName(value = "Name", alternate = {"ProductName"})
    private String Name;
    @SerializedName("Descr")
    private String Descr;
    @SerializedName("ProductType")
    private String ProductType;
    /**
     * The alternate differs only in case, and Gson matches keys case-sensitively, so both
     * spellings are listed.
     */
    @SerializedName(value = "SF_ID", alternate = {"Sf_ID"})
    private String Sf_ID;
    /**
     * Both "5" and 5 load as the text "5". No numeric check happens, so a non-number arrives
     * unchanged.
     */
    @SerializedName("Qty")
    private String Qty;
    /**
     * The field is named QtyBox but is written to JSON as "QtyCS". Reading accepts either "QtyCS"
     * or "QtyBox".
     */
    @SerializedName(value = "QtyCS", alternate = {"QtyBox"})
    private String QtyBox;
    /**
     * Written as "QtyEA". Reading also accepts "QtyOdd".
     */
    @SerializedName(value = "QtyEA", alternate = {"QtyOdd"})
    private String QtyOdd;
    @SerializedName("QtyAvail")
    private String QtyAvail;
    @SerializedName("QtyAvailCS")
    private String QtyAvailCS;
    @SerializedName("QtyAvailEA")
    private String QtyAvailEA;
    @SerializedName("Unit")
    private String Unit;
    @SerializedName("UnitRate")
    private String UnitRate;
    @SerializedName("UnitMuldiv")
    private String UnitMuldiv;
    @SerializedName("Cnvtfact")
    private String Cnvtfact;
    @SerializedName("Price")
    private String Price;
    @SerializedName("PriceManual")
    private String PriceManual;
    @SerializedName("PriceVAT")
    private String PriceVAT;
    @SerializedName("VAT")
    private String VAT;
    @SerializedName("TaxID")
    private String TaxID;
    /**
     * From here to Total the fields are doubles. Gson reads a JSON number or a numeric string such
     * as "10.5". A missing or null key leaves 0.0.
     */
    @SerializedName("TaxAmt")
    private double TaxAmt;
    @SerializedName("TxbAmt")
    private double TxbAmt;
    @SerializedName("OrigAmt")
    private double OrigAmt;
    @SerializedName("Amount")
    private double Amount;
    @SerializedName("Total")
    private double Total;
    @SerializedName("FreeItem")
    private String FreeItem;
    /**
     * Reads "IsPromotion" or "isPromotion". As a string, a JSON true is stored as the text "true".
     */
    @SerializedName(value = "IsPromotion", alternate = {"isPromotion"})
    private String IsPromotion;
    @SerializedName("TypePromotion")
    private String TypePromotion;
    @SerializedName("LineFor")
    private String LineFor;
    @SerializedName("Lineref")
    private String Lineref;
    @SerializedName("DiscID")
    private String DiscID;
    @SerializedName("DiscSeq")
    private String DiscSeq;
    @SerializedName("LineDisc")
    private String LineDisc;
    @SerializedName("LineDiscManual")
    private String LineDiscManual;
    @SerializedName("LineDiscPercent")
    private String LineDiscPercent;
    @SerializedName("LineDiscPercentManual")
    private String LineDiscPercentManual;
    @SerializedName("GroupDisc")
    private String GroupDisc;
    @SerializedName("GroupDiscID")
    private String GroupDiscID;
    @SerializedName("GroupDiscSeq")
    private String GroupDiscSeq;
    @SerializedName("GroupDiscManual")
    private String GroupDiscManual;
    @SerializedName("GroupDiscPercent")
    private String GroupDiscPercent;
    @SerializedName("DocDisc")
    private String DocDisc;
    @SerializedName("DocDiscID")
    private String DocDiscID;
    @SerializedName("DocDiscSeqID")
    private String DocDiscSeqID;
    @SerializedName("DocDiscManual")
    private String DocDiscManual;
    @SerializedName("DocDiscPercent")
    private String DocDiscPercent;
    @SerializedName("SiteCode")
    private String SiteCode;
    @SerializedName("WhseLoc")
    private String WhseLoc;
    @SerializedName("BottleCode")
    private String BottleCode;
    @SerializedName("PalletCode")
    private String PalletCode;
    @SerializedName("CustName")
    private String CustName;
    @SerializedName("CustClassCode")
    private String CustClassCode;
    @SerializedName("Channel")
    private String Channel;
    @SerializedName("Addr1")
    private String Addr1;
    @SerializedName("Addr2")
    private String Addr2;
    @SerializedName("Status")
    private String Status;
    @SerializedName("Note")
    private String Note;
    // set and read by the app only
    private double LineDiscInput;
    private boolean Match;

    /**
     * Code has only a setter here. Gson reads fields directly rather than through accessors, so
     * the missing getter doesn't keep the value out of serialized output.
     */
    public void setCode(String code) {
        Code = code;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getParentProductCode() {
        return ParentProductCode;
    }

    public void setParentProductCode(String parentProductCode) {
        ParentProductCode = parentProductCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public String getSf_ID() {
        return Sf_ID;
    }

    public void setSf_ID(String sf_ID) {
        Sf_ID = sf_ID;
    }

    public String getQty() {
        return Qty;
    }

    /**
     * Setting Qty recalculates nothing: QtyBox, QtyOdd, Amount and Total keep their old values
     * until set too.
     */
    public void setQty(String qty) {
        Qty = qty;
    }

    public String getQtyBox() {
        return QtyBox;
    }

    public void setQtyBox(String qtyBox) {
        QtyBox = qtyBox;
    }

    public String getQtyOdd() {
        return QtyOdd;
    }

    public void setQtyOdd(String qtyOdd) {
        QtyOdd = qtyOdd;
    }

    public String getQtyAvail() {
        return QtyAvail;
    }

    public void setQtyAvail(String qtyAvail) {
        QtyAvail = qtyAvail;
    }

    public String getQtyAvailCS() {
        return QtyAvailCS;
    }

    public void setQtyAvailCS(String qtyAvailCS) {
        QtyAvailCS = qtyAvailCS;
    }

    public String getQtyAvailEA() {
        return QtyAvailEA;
    }

    public void setQtyAvailEA(String qtyAvailEA) {
        QtyAvailEA = qtyAvailEA;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getUnitRate() {
        return UnitRate;
    }

    public void setUnitRate(String unitRate) {
        UnitRate = unitRate;
    }

    /**
     * This class has no getter for UnitMuldiv. The same holds for PriceManual, the group and
     * document discount fields, SiteCode, PalletCode, CustName, CustClassCode, Channel, Addr1,
     * Addr2 and Note.
     */
    public void setUnitMuldiv(String unitMuldiv) {
        UnitMuldiv = unitMuldiv;
    }

    public String getCnvtfact() {
        return Cnvtfact;
    }

    /**
     * Cnvtfact is text, so any arithmetic with it needs the caller to parse it first.
     */
    public void setCnvtfact(String cnvtfact) {
        Cnvtfact = cnvtfact;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    /**
     * The manual price is stored beside Price. Nothing here chooses between the two.
     */
    public void setPriceManual(String priceManual) {
        PriceManual = priceManual;
    }

    public String getPriceVAT() {
        return PriceVAT;
    }

    public void setPriceVAT(String priceVAT) {
        PriceVAT = priceVAT;
    }

    public String getVAT() {
        return VAT;
    }

    public void setVAT(String vat) {
        VAT = vat;
    }

    public String getTaxID() {
        return TaxID;
    }

    public void setTaxID(String taxID) {
        TaxID = taxID;
    }

    /**
     * Returns 0.0 when the key was missing or null in the JSON, which can't be told apart from a
     * real zero.
     */
    public double getTaxAmt() {
        return TaxAmt;
    }

    public void setTaxAmt(double taxAmt) {
        TaxAmt = taxAmt;
    }

    public double getTxbAmt() {
        return TxbAmt;
    }

    public void setTxbAmt(double txbAmt) {
        TxbAmt = txbAmt;
    }

    public double getOrigAmt() {
        return OrigAmt;
    }

    public void setOrigAmt(double origAmt) {
        OrigAmt = origAmt;
    }

    public double getAmount() {
        return Amount;
    }

    /**
     * Amount, OrigAmt, TxbAmt, TaxAmt and Total are independent. Setting one leaves the others
     * unchanged.
     */
    public void setAmount(double amount) {
        Amount = amount;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }

    public String getFreeItem() {
        return FreeItem;
    }

    public void setFreeItem(String freeItem) {
        FreeItem = freeItem;
    }

    public String getIsPromotion() {
        return IsPromotion;
    }

    public void setIsPromotion(String isPromotion) {
        IsPromotion = isPromotion;
    }

    public String getTypePromotion() {
        return TypePromotion;
    }

    public void setTypePromotion(String typePromotion) {
        TypePromotion = typePromotion;
    }

    public String getLineFor() {
        return LineFor;
    }

    public void setLineFor(String lineFor) {
        LineFor = lineFor;
    }

    public String getLineref() {
        return Lineref;
    }

    public void setLineref(String lineref) {
        Lineref = lineref;
    }

    public String getDiscID() {
        return DiscID;
    }

    public void setDiscID(String discID) {
        DiscID = discID;
    }

    public String getDiscSeq() {
        return DiscSeq;
    }

    public void setDiscSeq(String discSeq) {
        DiscSeq = discSeq;
    }

    public String getLineDisc() {
        return LineDisc;
    }

    public void setLineDisc(String lineDisc) {
        LineDisc = lineDisc;
    }

    public String getLineDiscManual() {
        return LineDiscManual;
    }

    /**
     * Manual and computed line discounts are kept side by side, and this class never picks between
     * them.
     */
    public void setLineDiscManual(String lineDiscManual) {
        LineDiscManual = lineDiscManual;
    }

    public String getLineDiscPercent() {
        return LineDiscPercent;
    }

    public void setLineDiscPercent(String lineDiscPercent) {
        LineDiscPercent = lineDiscPercent;
    }

    public String getLineDiscPercentManual() {
        return LineDiscPercentManual;
    }

    /**
     * A percentage stored as text, for example "10", is not turned into an amount here.
     */
    public void setLineDiscPercentManual(String lineDiscPercentManual) {
        LineDiscPercentManual = lineDiscPercentManual;
    }

    public void setGroupDisc(String groupDisc) {
        GroupDisc = groupDisc;
    }

    public void setGroupDiscID(String groupDiscID) {
        GroupDiscID = groupDiscID;
    }

    public void setGroupDiscSeq(String groupDiscSeq) {
        GroupDiscSeq = groupDiscSeq;
    }

    public void setGroupDiscManual(String groupDiscManual) {
        GroupDiscManual = groupDiscManual;
    }

    public void setGroupDiscPercent(String groupDiscPercent) {
        GroupDiscPercent = groupDiscPercent;
    }

    public void setDocDisc(String docDisc) {
        DocDisc = docDisc;
    }

    public void setDocDiscID(String docDiscID) {
        DocDiscID = docDiscID;
    }

    public void setDocDiscSeqID(String docDiscSeqID) {
        DocDiscSeqID = docDiscSeqID;
    }

    public void setDocDiscManual(String docDiscManual) {
        DocDiscManual = docDiscManual;
    }

    /**
     * Like the group discount setters above, this only stores the value. No line amount is
     * adjusted.
     */
    public void setDocDiscPercent(String docDiscPercent) {
        DocDiscPercent = docDiscPercent;
    }

    public void setSiteCode(String siteCode) {
        SiteCode = siteCode;
    }

    public String getWhseLoc() {
        return WhseLoc;
    }

    public void setWhseLoc(String whseLoc) {
        WhseLoc = whseLoc;
    }

    public String getBottleCode() {
        return BottleCode;
    }

    public void setBottleCode(String bottleCode) {
        BottleCode = bottleCode;
    }

    public void setPalletCode(String palletCode) {
        PalletCode = palletCode;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public void setCustClassCode(String custClassCode) {
        CustClassCode = custClassCode;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public void setAddr1(String addr1) {
        Addr1 = addr1;
    }

    public void setAddr2(String addr2) {
        Addr2 = addr2;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Status is free text. No set of allowed values is enforced.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public void setNote(String note) {
        Note = note;
    }

    public double getLineDiscInput() {
        return LineDiscInput;
    }

    /**
     * Setting LineDiscInput changes neither LineDisc nor any amount. Until set, it is 0.0.
     */
    public void setLineDiscInput(double lineDiscInput) {
        LineDiscInput = lineDiscInput;
    }

    public boolean isMatch() {
        return Match;
    }

    /**
     * This is the only method in the class that changes Match, and it defaults to false.
     */
    public void setMatch(boolean match) {
        Match = match;
    }
}
