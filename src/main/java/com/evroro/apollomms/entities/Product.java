/*
 * Holds one product row decoded by Gson, plus fields with no annotation, such as stock, suggest,
 * promotion, discount references and gift quantity, which Gson keys by field name. Annotated
 * fields take their JSON key from @SerializedName. Several constructors each fill a different
 * small subset of fields. Everything else is plain get and set, with no validation and no derived
 * values.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class Product {

    /**
     * ProductCode and ProductName are stored as code and name; the accessors are getCode and
     * getName.
     */
    @SerializedName("ProductCode")
    private String code;
    @SerializedName("ProductName")
    private String name;

    /**
     * stock and suggest are strings with no annotation, so their JSON keys are "stock" and
     * "suggest"; the four-argument constructor is the only constructor that sets them.
     */
    private String stock;
    private String suggest;
    private String custCode;

    /**
     * Prices with VAT are doubles, so a missing key leaves 0.0, and a zero price cannot be told
     * apart from an absent one.
     */
    @SerializedName("WholePriceVAT")
    private double wholePriceVAT;
    @SerializedName("PriceVAT")
    private double priceVAT;
    @SerializedName("Unit")
    private String unit;
    private String promotion;

    private String salePriceCode;


    /**
     * discSeqId, lineRef and discID have no annotation; they share names with the fields of
     * PromotionDetail, which spells its sequence field discSeqID with a capital D.
     */
    private String discSeqId ;

    private String lineRef;
    private String discID;

    /**
     * StkQtyMin and CnvtFact are ints, so Gson rejects a fractional JSON value for them, such as
     * 1.5, with a parse error for the whole response.
     */
    @SerializedName("StkQtyMin")
    private int stkQtyMin;
    /**
     * The JSON key ProductType fills the field named type (getType), while the key Type further
     * down fills productType (getProductType); the names are crossed, so choose the accessor by
     * JSON key.
     */
    @SerializedName("ProductType")
    private String type;
    @SerializedName("CnvtFact")
    private int cnvtFact;
    @SerializedName("CpnyCode")
    private String cpnyCode;
    /**
     * totalQty is a string while qtyGift is an int, and vat is a string even though the VAT prices
     * are doubles; none of these has an annotation.
     */
    private String totalQty;
    private int qtyGift;
    private String vat;
    @SerializedName("SF_ID")
    private String sf_ID;
    @SerializedName("Type")
    private String productType;
    @SerializedName("Status")
    private String status;
    @SerializedName("RelatedType")
    private String relatedType;
    @SerializedName("BottleCode")
    private String bottleCode;

    @SerializedName("BriefDescr")
    private String briefDescr;
    @SerializedName("Name1")
    private String name1;
    /**
     * SOPrice and POPrice are doubles, but ShipPrice, PromotionPrice, UnitPrice and Discount are
     * strings, so those must be parsed before any arithmetic.
     */
    @SerializedName("SOPrice")
    private double soPrice;

    @SerializedName("SupplierCode")
    private String supplierCode;


    @SerializedName("TotalDescr")
    private String totalDescr;
    @SerializedName("Discount")
    private String discount;
    @SerializedName("DfltPOUnit")
    private String dfltPOUnit;
    @SerializedName("DfltSOUnit")
    private String dfltSOUnit;
    @SerializedName("DfltSiteCode")
    private String dfltSiteCode;
    @SerializedName("DfltWhseLoc")
    private String dfltWhseLoc;
    @SerializedName("IsNew")
    private String isNew;

    @SerializedName("TaxCateCode")
    private String taxCateCode;
    @SerializedName("WarrantyInfo")
    private String warrantyInfo;

    @SerializedName("DfltStkUnit")
    private String dfltStkUnit;

    @SerializedName("PalletCode")
    private String palletCode;



    @SerializedName("Barcode")
    private String barCode;
    @SerializedName("Serial")
    private String serial;
    @SerializedName("ShipPrice")
    private String shipPrice;
    @SerializedName("PromotionPrice")
    private String promotionPrice;
    @SerializedName("UnitPrice")
    private String unitPrice;
    @SerializedName("Image")
    private String image;
    @SerializedName("Sets")
    private String sets;
    @SerializedName("ProductGroup")
    private String productGroup;

    @SerializedName("POPrice")
    private double poPrice;







    /**
     * Gson uses this no-arg constructor, so every field starts at its Java default: null for
     * strings, 0 for ints and 0.0 for doubles.
     */
    public Product() {
    }

    /**
     * Sets only code and name; every other field stays at its default.
     */
    public Product(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Same as the two-argument form, plus stock and suggest as strings.
     */
    public Product(String code, String name, String stock, String suggest) {
        this.code = code;
        this.name = name;
        this.stock = stock;
        this.suggest = suggest;
    }

    /**
     * Unlike the two- and four-argument forms, which start with the product code, this one takes
     * the company code first, and a call with swapped arguments still compiles because every
     * parameter is a String.
     */
    public Product(String cpnyCode, String code, String custCode) {
        this.cpnyCode = cpnyCode;
        this.code = code;
        this.custCode = custCode;
    }

    /**
     * Fills company, code, name, the ProductType value (stored in type), bottle code, stock unit,
     * both VAT prices, conversion factor and vat; unit and productType are left null.
     */
    public Product(String cpnyCode,
                   String code,
                   String name,
                   String type,
                   String bottleCode,
                   String dfltStkUnit,
                   double priceVAT,
                   double wholePriceVAT,
                   int cnvtFact,
                   String vat) {
        this.cpnyCode = cpnyCode;
        this.code = code;
        this.name = name;

        this.priceVAT = priceVAT;
        this.wholePriceVAT = wholePriceVAT;

        this.dfltStkUnit = dfltStkUnit;

        this.type = type;
        this.bottleCode = bottleCode;
        this.cnvtFact = cnvtFact;
        this.vat = vat;
    }

    public String getSf_ID() {
        return sf_ID;
    }

    public void setSf_ID(String sf_ID) {
        this.sf_ID = sf_ID;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    /**
     * Returns the field filled from the JSON key Type, not from ProductType; getType returns that
     * one.
     */
    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    /**
     * qtyGift has no annotation and stays 0 when the key "qtyGift" is absent.
     */
    public int getQtyGift() {
        return qtyGift;
    }

    public void setQtyGift(int qtyGift) {
        this.qtyGift = qtyGift;
    }

    public String getLineRef() {
        return lineRef;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    public String getDiscSeqId() {
        return discSeqId;
    }

    public void setDiscSeqId(String discSeqId) {
        this.discSeqId = discSeqId;
    }

    public String getSalePriceCode() {
        return salePriceCode;
    }

    public void setSalePriceCode(String salePriceCode) {
        this.salePriceCode = salePriceCode;
    }

    /**
     * poPrice is filled from POPrice and is independent of soPrice; neither is computed from the
     * VAT prices.
     */
    public double getPoPrice() {
        return poPrice;
    }

    public void setPoPrice(double poPrice) {
        this.poPrice = poPrice;
    }

    public double getPriceVAT() {
        return priceVAT;
    }

    public void setPriceVAT(double priceVAT) {
        this.priceVAT = priceVAT;
    }

    public double getWholePriceVAT() {
        return wholePriceVAT;
    }

    public void setWholePriceVAT(double wholePriceVAT) {
        this.wholePriceVAT = wholePriceVAT;
    }

    public double getSoPrice() {
        return soPrice;
    }

    public void setSoPrice(double soPrice) {
        this.soPrice = soPrice;
    }

    /**
     * totalQty is text, so any sum over lines needs parsing by the caller.
     */
    public String getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }


    /**
     * getVat returns the string vat field set by the ten-argument constructor or setVat; it is not
     * derived from priceVAT or wholePriceVAT.
     */
    public String getVat() {return vat;}

    public void setVat(String vat) {this.vat = vat;}

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    /**
     * cnvtFact is an int here, while ProductGift stores its CnvtFact as a double.
     */
    public int getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(int cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getBriefDescr() {
        return briefDescr;
    }

    public void setBriefDescr(String briefDescr) {
        this.briefDescr = briefDescr;
    }



    public String getTotalDescr() {
        return totalDescr;
    }

    public void setTotalDescr(String totalDescr) {
        this.totalDescr = totalDescr;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getShipPrice() {
        return shipPrice;
    }

    public void setShipPrice(String shipPrice) {
        this.shipPrice = shipPrice;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Returns 0 when StkQtyMin was missing from the JSON, the same as an explicit zero.
     */
    public int getStkQtyMin() {
        return stkQtyMin;
    }

    public void setStkQtyMin(int stkQtyMin) {
        this.stkQtyMin = stkQtyMin;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    public String getDfltSOUnit() {
        return dfltSOUnit;
    }

    public void setDfltSOUnit(String dfltSOUnit) {
        this.dfltSOUnit = dfltSOUnit;
    }

    public String getDfltPOUnit() {
        return dfltPOUnit;
    }

    public void setDfltPOUnit(String dfltPOUnit) {
        this.dfltPOUnit = dfltPOUnit;
    }

    public String getDfltStkUnit() {
        return dfltStkUnit;
    }

    public void setDfltStkUnit(String dfltStkUnit) {
        this.dfltStkUnit = dfltStkUnit;
    }

    public String getDfltSiteCode() {
        return dfltSiteCode;
    }

    public void setDfltSiteCode(String dfltSiteCode) {
        this.dfltSiteCode = dfltSiteCode;
    }

    public String getDfltWhseLoc() {
        return dfltWhseLoc;
    }

    public void setDfltWhseLoc(String dfltWhseLoc) {
        this.dfltWhseLoc = dfltWhseLoc;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getSets() {
        return sets;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTaxCateCode() {
        return taxCateCode;
    }

    public void setTaxCateCode(String taxCateCode) {
        this.taxCateCode = taxCateCode;
    }

    public String getWarrantyInfo() {
        return warrantyInfo;
    }

    public void setWarrantyInfo(String warrantyInfo) {
        this.warrantyInfo = warrantyInfo;
    }

    /**
     * Returns the field filled from the JSON key ProductType or from the ten-argument
     * constructor's type parameter.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBottleCode() {
        return bottleCode;
    }

    public void setBottleCode(String bottleCode) {
        this.bottleCode = bottleCode;
    }

    public String getPalletCode() {
        return palletCode;
    }

    public void setPalletCode(String palletCode) {
        this.palletCode = palletCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }
}
