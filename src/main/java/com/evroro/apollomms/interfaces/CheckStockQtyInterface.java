/*
 * Callback reporting a StockProduct's quantity and note as strings, plus a back action.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.StockProduct;

public interface CheckStockQtyInterface {
    void onQtyChecked(StockProduct product, String quantity, String note);
    void onBack();
}
