/*
 * Gson-mapped response carrying order-detail lines under ListOrderDetail and gift records under
 * ListGift.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CartItemDetailRes {
    @SerializedName("ListOrderDetail")
    private List<CartItemDetail> list;
    @SerializedName("ListGift")
    private List<GiftReport> giftList;

    public List<CartItemDetail> getList() {
        return list;
    }

    /**
     * A missing or null ListGift gives a new empty list, but getList still returns null in that
     * case.
     */
    public List<GiftReport> getGiftList() {
        if (giftList == null) {
            return new ArrayList<>();
        }
        return giftList;
    }
}
