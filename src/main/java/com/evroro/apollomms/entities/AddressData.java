/*
 * Gson target for one JSON object holding three lists of AddressCode, read from the "Province",
 * "District" and "Ward" keys. A key missing from the JSON leaves its list null, and the getters
 * hand back the stored list itself rather than a copy.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressData {
    @SerializedName("Province")
    private List<AddressCode> listProvince;
    @SerializedName("District")
    private List<AddressCode> listDistrict;
    @SerializedName("Ward")
    private List<AddressCode> listWard;

    public List<AddressCode> getListProvince() {
        return listProvince;
    }

    public void setListProvince(List<AddressCode> listProvince) {
        this.listProvince = listProvince;
    }

    public List<AddressCode> getListDistrict() {
        return listDistrict;
    }

    public void setListDistrict(List<AddressCode> listDistrict) {
        this.listDistrict = listDistrict;
    }

    public List<AddressCode> getListWard() {
        return listWard;
    }

    public void setListWard(List<AddressCode> listWard) {
        this.listWard = listWard;
    }
}
