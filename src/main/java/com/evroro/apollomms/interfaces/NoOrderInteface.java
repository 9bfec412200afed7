/*
 * Callback with no arguments, raised to start creating an order.
 */
package com.evroro.apollomms.interfaces;

public interface NoOrderInteface{
    void OnCreateOrder();
}
