/*
 * Callback reporting a quantity and note for a CartItemDetail, both passed as strings.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.CartItemDetail;

public interface CheckQtyAvailInterface {
    void onQtyChecked(CartItemDetail product, String quantity, String note);
}
