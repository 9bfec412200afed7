/*
 * Callbacks that select or delete a CartItem; deletion also passes an isSync string.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.CartItem;

public interface ReportOrderInterface {
    public void onOrderSelected(CartItem cartItem);
    public void onDelete(CartItem cartItem,String isSync);
}
