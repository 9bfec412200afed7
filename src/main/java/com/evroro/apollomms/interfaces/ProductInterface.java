/*
 * Callbacks for choosing a product with quantity, note and discount, choosing a promotion by id
 * and name, choosing a promotion item and discount as strings, and deleting a product.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.Product;

public interface ProductInterface {
    void onProductSelected(Product p, String qty, String note, double discount);
    void onPromotionSelected(String id, String name);
    void onPromotionItemAndDiscSelected(String itemId, String numItem, String discountId,
                                               String discValue);
    void onDeleteSelected(Product product);

}
