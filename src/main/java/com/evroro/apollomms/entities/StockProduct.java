/*
 * Holds one stock line read from JSON: product code and name, a quantity, a count code, and the
 * lots listed under ListLot, each with an expiry date, a quantity and a lot ID. Quantities are
 * strings at both levels, and the product quantity starts at "0". getList turns a missing lot list
 * into an empty one, so callers can loop over it without a null check.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StockProduct {
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("ProductName")
    private String productName;
    /**
     * Starts at "0" after the no-argument constructor, which Gson also uses, so a reply without
     * Qty keeps "0"; the three-argument constructor overwrites it with whatever is passed.
     */
    @SerializedName("Qty")
    private String qty = "0";
    @SerializedName("CountCode")
    private String countCode;
    @SerializedName("ListLot")
    private List<Lot> list;

    public StockProduct() {
    }

    public StockProduct(String productCode, String productName, String qty) {
        this.productCode = productCode;
        this.productName = productName;
        this.qty = qty;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getCountCode() {
        return countCode;
    }

    public void setCountCode(String countCode) {
        this.countCode = countCode;
    }

    public List<Lot> getList() {
        // With no stored lots this returns a fresh empty ArrayList on each call, so items added to
        // that returned list never reach the field; use setList to store lots.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<Lot> list) {
        this.list = list;
    }

    /**
     * A static nested class, so Gson can create lots without an enclosing StockProduct.
     */
    public static class Lot {
        /**
         * Unlike the other lot fields it has no SerializedName, so Gson reads it under the field
         * name productCode unless a naming policy changes that.
         */
        private String productCode;
        @SerializedName("ExpireDate")
        private String expireDate;
        @SerializedName("Qty")
        private String qty;
        @SerializedName("LotID")
        private String lotID;

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getLotID() {
            return lotID;
        }

        public void setLotID(String lotID) {
            this.lotID = lotID;
        }
    }
}
