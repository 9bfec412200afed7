/*
 * Gson maps the "results" key to one CartItemDetailRes object, not a list. item stays null when
 * the key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OrderDetailResponse {
    @SerializedName("results")
    private CartItemDetailRes item;

    public CartItemDetailRes getItem() {
        return item;
    }

    public void setItem(CartItemDetailRes item) {
        this.item = item;
    }
}
