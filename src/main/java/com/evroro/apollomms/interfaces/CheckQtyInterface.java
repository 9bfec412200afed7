/*
 * Callback reporting a product's quantity and note with two inventory unit figures, plus a back
 * action.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.Product;

public interface CheckQtyInterface {
    void onQtyChecked(Product product, String quantity, String note,double inventoryAvailUnitNum,double inventoryBaseUnitNum);

    void onBack();
}
