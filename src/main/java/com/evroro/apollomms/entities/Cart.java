/*
 * Gson target for a "results" array. getCartItems never returns null: an absent array gives a new
 * empty list, and changes to it are not kept.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Cart {
    @SerializedName("results")
    private List<CartItem> cartItems;

    public List<CartItem> getCartItems() {
        if (cartItems == null) {
            return new ArrayList<>();
        }
        return cartItems;
    }
}
