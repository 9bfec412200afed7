/*
 * Mutable stock row with code, name, default stock unit, conversion factor, product group and
 * quantity. It has no @SerializedName annotations, so Gson would use the field names as JSON keys.
 */
package com.evroro.apollomms.entities;

public class StockVansale {

    private String Code;
    private String Name;
    private String DfltStkUnit;
    /**
     * CnvtFact is an int and defaults to 0 until setCnvtFact is called, while Qty is kept as a
     * string.
     */
    private int CnvtFact;
    private String ProductGroup;
    private String Qty;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDfltStkUnit() {
        return DfltStkUnit;
    }

    public void setDfltStkUnit(String dfltStkUnit) {
        DfltStkUnit = dfltStkUnit;
    }

    public int getCnvtFact() {
        return CnvtFact;
    }

    public void setCnvtFact(int cnvtFact) {
        CnvtFact = cnvtFact;
    }

    public String getProductGroup() {
        return ProductGroup;
    }

    public void setProductGroup(String productGroup) {
        ProductGroup = productGroup;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }
}
