/*
 * Single-method callback that receives a StockProduct.Lot object, so it can be written as a
 * lambda.
 */
package com.evroro.apollomms.entities;

public interface LotDateInterface {
    void onDateLot(StockProduct.Lot object);
}
