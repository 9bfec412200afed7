/*
 * Callback that reports a ProductGift whose quantity is being handled.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.ProductGift;

public interface GiftInterface {
    void onQty(ProductGift product);
}
