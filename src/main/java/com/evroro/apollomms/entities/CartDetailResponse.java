/*
 * Gson target that unwraps a JSON object's "OrderDetails" array into CartItemDetail objects; the
 * list stays null if the key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartDetailResponse {
    @SerializedName("OrderDetails")
    private List<CartItemDetail> cartItems;

    public List<CartItemDetail> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItemDetail> cartItems) {
        this.cartItems = cartItems;
    }
}
