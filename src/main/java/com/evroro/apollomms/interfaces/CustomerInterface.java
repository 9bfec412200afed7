/*
 * Customer list callbacks: selection, check-in selection of a CustomerDisplay, and deletion.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.CustomerDisplay;

public interface CustomerInterface {
    void onCustomerSelected(Customer customer);
    void onCheckinCustomerSelected(CustomerDisplay customer);
    void onDeleted(Customer customer);
}
