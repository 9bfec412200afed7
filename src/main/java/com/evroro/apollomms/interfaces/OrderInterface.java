/*
 * Callback raised when an Order is selected.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.Order;

public interface OrderInterface {
    void onOrderSelected(Order order);
}
