/*
 * Carries one quantity or amount tier of a promotion: the break quantity or amount, the discount
 * amount, the units and conversion factor involved, a gift product and bundle settings. Its fields
 * are filled in two different ways. The fourteen-argument constructor sets the numeric, unit,
 * bundle and lineref fields. The identifier and product fields (type, unit1, bottleCode,
 * nameProduct, giftProduct, discID, discSeqID) can only be set through setters and stay null until
 * then.
 */
package com.evroro.apollomms.entities;

public class PromotionQty {

    private String type;
    private String unit1;

    private String bottleCode;
    private String nameProduct;
    private String giftProduct;

    private String discID;
    private String discSeqID;

    /**
     * qty and cnvtFact start at 0, and breakQty also defaults to 0 as an int, so an unfilled tier
     * reads as zero rather than null.
     */
    private int qty = 0;
    private int cnvtFact = 0;
    private int breakQty;
    /**
     * The unit strings start empty, not null, so string calls on them work after the no-argument
     * constructor; the full constructor replaces them with whatever is passed, null included.
     */
    private String poUnit = "";
    private String giftUnit = "";
    private String fromUnit = "";
    private String toUnit = "";
    private String descr;
    /**
     * Amounts are doubles, while the bundle amount below is kept as text.
     */
    private double discAmt;
    private double breakAmt;
    private String bundleOrItem;
    /**
     * bundleAmt and bundleQty are Strings while qty and breakQty are ints, so convert them before
     * doing arithmetic with them.
     */
    private String bundleAmt;
    private String bundleQty;
    private String lineref;

    /**
     * Keeps the declared defaults (zero quantities, empty unit strings) and leaves every other
     * field null.
     */
    public PromotionQty() {
    }

    /**
     * The arguments are positional: three ints, then four unit strings and descr, then two
     * doubles, then four strings. A swap inside one group, such as qty with breakQty, still
     * compiles.
     */
    public PromotionQty(int qty,
                        int cnvtFact,
                        int breakQty,
                        String poUnit,
                        String giftUnit,
                        String fromUnit,
                        String toUnit,
                        String descr,
                        double discAmt,
                        double breakAmt,
                        String bundleOrItem,
                        String bundleAmt,
                        String bundleQty,
                        String lineref) {
        this.qty = qty;
        this.cnvtFact = cnvtFact;
        this.breakQty = breakQty;
        this.poUnit = poUnit;
        this.giftUnit = giftUnit;
        this.fromUnit = fromUnit;
        this.toUnit = toUnit;
        this.descr = descr;
        this.discAmt = discAmt;
        this.breakAmt = breakAmt;
        this.bundleOrItem = bundleOrItem;
        this.bundleAmt = bundleAmt;
        this.bundleQty = bundleQty;
        this.lineref = lineref;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String getBottleCode() {
        return bottleCode;
    }

    public void setBottleCode(String bottleCode) {
        this.bottleCode = bottleCode;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public void setNameProduct(String nameProduct) {
        this.nameProduct = nameProduct;
    }

    public String getGiftProduct() {
        return giftProduct;
    }

    public void setGiftProduct(String giftProduct) {
        this.giftProduct = giftProduct;
    }

    public String getLineref() {
        return lineref;
    }

    public void setLineref(String lineref) {
        this.lineref = lineref;
    }

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    public String getDiscSeqID() {
        return discSeqID;
    }

    public void setDiscSeqID(String discSeqID) {
        this.discSeqID = discSeqID;
    }

    public int getBreakQty() {
        return breakQty;
    }

    public void setBreakQty(int breakQty) {
        this.breakQty = breakQty;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(int cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public String getPoUnit() {
        return poUnit;
    }

    public void setPoUnit(String poUnit) {
        this.poUnit = poUnit;
    }

    public String getGiftUnit() {
        return giftUnit;
    }

    public void setGiftUnit(String giftUnit) {
        this.giftUnit = giftUnit;
    }

    public String getFromUnit() {
        return fromUnit;
    }

    public void setFromUnit(String fromUnit) {
        this.fromUnit = fromUnit;
    }

    public String getToUnit() {
        return toUnit;
    }

    public void setToUnit(String toUnit) {
        this.toUnit = toUnit;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public double getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(double discAmt) {
        this.discAmt = discAmt;
    }

    public double getBreakAmt() {
        return breakAmt;
    }

    public void setBreakAmt(double breakAmt) {
        this.breakAmt = breakAmt;
    }

    public String getBundleOrItem() {
        return bundleOrItem;
    }

    public void setBundleOrItem(String bundleOrItem) {
        this.bundleOrItem = bundleOrItem;
    }

    public String getBundleAmt() {
        return bundleAmt;
    }

    public void setBundleAmt(String bundleAmt) {
        this.bundleAmt = bundleAmt;
    }

    public String getBundleQty() {
        return bundleQty;
    }

    public void setBundleQty(String bundleQty) {
        this.bundleQty = bundleQty;
    }
}
