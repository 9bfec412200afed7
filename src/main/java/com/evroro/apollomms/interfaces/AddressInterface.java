/*
 * Callback that delivers an AddressCode once an address is available.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.AddressCode;

public interface AddressInterface{
    void onAdress(AddressCode add);
}
