/*
 * Customer callbacks like CustomerInterface, except that deletion and level change take a
 * CustomerRegister rather than a Customer.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.entities.CustomerRegister;

public interface CustomerInterface1 {
    void onCustomerSelected(Customer customer);

    void onCheckinCustomerSelected(CustomerDisplay customer);

    void onDeleted(CustomerRegister customer);

    void onChangeLevel(CustomerRegister customer);
}
