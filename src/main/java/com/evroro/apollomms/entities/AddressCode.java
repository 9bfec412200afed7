/*
 * Gson-mapped record for one address entry. It pairs a Code with a Descr, plus optional
 * NationCode, ProvinceCode and DistrictCode values and an IsDelete value kept as a string. Fields
 * a constructor does not assign stay null until set through their setters or by Gson.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class AddressCode {
    @SerializedName("Code")
    public String Code;
    @SerializedName("Descr")
    public String Descr;
    @SerializedName("NationCode")
    public  String nationCode;
    @SerializedName("ProvinceCode")
    public String provinceCode;
    @SerializedName("DistrictCode")
    public String districtCode;
    @SerializedName("IsDelete")
    public String isDelete;


    /**
     * Gson uses a no-argument constructor when one exists, then fills fields from the JSON keys
     * named in the annotations.
     */
    public AddressCode(){

    }

    public AddressCode(String code, String descr){
        this.Code = code;
        this.Descr = descr;
    }
    public AddressCode(String code, String descr, String nation_code){
        this.Code = code;
        this.Descr = descr;
    }
    public AddressCode(String code, String descr, String nationCode, String provinceCode, String districtCode){
        this.Code = code;
        this.Descr = descr;
        this.nationCode = nationCode;
        this.provinceCode = provinceCode;
        this.districtCode = districtCode;
    }

    public AddressCode(String code, String descr, String nationCode, String provinceCode){
        this.Code = code;
        this.Descr = descr;
        this.nationCode = nationCode;
        this.provinceCode = provinceCode;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    /**
     * Returns Descr alone, so anything that renders the object as text shows the description, or
     * the text "null" when Descr is unset.
     */
    @Override
    public String toString() {
        return Descr;
    }
}
