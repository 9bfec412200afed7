/*
 * Holds one promotion choice: its code and name, the candidate products, the selected product, odd
 * and box strings, price, conversion factor, line discount as both amount and percent, and a type.
 * It has no Gson annotations and no constructor, so all fields begin null or zero and are set one
 * by one.
 */
package com.evroro.apollomms.entities;

import java.util.List;

public class PromotionC {
    private String code;
    private String name;

    /**
     * The setter stores the caller's list reference and the getter returns it, so changes to that
     * list show up here; it is null until set.
     */
    private List<Product> listProductPromotion;
    private String productSelected;
    /**
     * odd and box are strings, so any counts held in them need parsing.
     */
    private String odd;
    private String box;

    private double price;
    private int cnvtFact;
    /**
     * lineDisc and lineDiscPercent are stored separately, and neither is derived from the other or
     * from price.
     */
    private double lineDisc;
    private double lineDiscPercent;

    private String type;

    public double getLineDiscPercent() {
        return lineDiscPercent;
    }

    public void setLineDiscPercent(double lineDiscPercent) {
        this.lineDiscPercent = lineDiscPercent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(int cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getLineDisc() {
        return lineDisc;
    }

    public void setLineDisc(double lineDisc) {
        this.lineDisc = lineDisc;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getOdd() {
        return odd;
    }

    public void setOdd(String odd) {
        this.odd = odd;
    }

    public String getProductSelected() {
        return productSelected;
    }

    public void setProductSelected(String productSelected) {
        this.productSelected = productSelected;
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

    public List<Product> getListProductPromotion() {
        return listProductPromotion;
    }

    public void setListProductPromotion(List<Product> listProductPromotion) {
        this.listProductPromotion = listProductPromotion;
    }
}
