/*
 * Callback raised when a CartItemDetail is selected for deletion.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.CartItemDetail;

public interface CartProductInterface {
    void onDeleteSelected(CartItemDetail product);
}
