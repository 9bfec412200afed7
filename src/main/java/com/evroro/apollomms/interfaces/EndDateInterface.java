/*
 * Callbacks that select or delete a StockProduct lot in a date list.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.StockProduct;

public interface EndDateInterface {
    void onDateSelected(StockProduct.Lot l);
    void onDeleteSelected(StockProduct.Lot l);
}
