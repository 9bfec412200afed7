/*
 * Gson target that maps the "results" object to AddressData.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class AddressResponse {
    @SerializedName("results")
    private AddressData addressData;

    public AddressData getAddressData() {
        return addressData;
    }
}
