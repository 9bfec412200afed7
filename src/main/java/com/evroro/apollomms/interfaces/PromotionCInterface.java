/*
 * Callbacks that report a product choice with type, ids, quantity and note, and a save request.
 */
package com.evroro.apollomms.interfaces;

public interface PromotionCInterface {
    void onProductSelected(int type, String productId, String productName, String quantity, String note);
    void onSaveProduct();
}
