/*
 * Callbacks for a StockProduct, one passing a quantity string and one for plain selection.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.StockProduct;

public interface StockProductInterface {
    void onQtySelected(StockProduct s, String quantity);
    void onProductSelected(StockProduct s);
}
