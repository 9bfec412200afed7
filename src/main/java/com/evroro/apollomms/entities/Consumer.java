/*
 * Mutable consumer record whose JSON keys come from @SerializedName, so Gson reads and writes
 * capitalised names whatever the Java field names are. Callers fill it through setters. Address
 * data is kept both as coded administrative levels and as free text. Several fields have setters
 * but no getters, so Java callers cannot read those fields back from this class. Gson
 * serialization can still emit them.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class Consumer {
    @SerializedName("Code")
    private String Code;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("CustName")
    private String CustName;
    @SerializedName("FirstName")
    private String FirstName;
    @SerializedName("MiddleName")
    private String MiddleName;
    @SerializedName("LastName")
    private String LastName;
    @SerializedName("Phone")
    private String Phone;
    @SerializedName("Email")
    private String Email;
    /**
     * Province, district and ward each come as a code plus a name. Nothing here keeps a code and
     * its name in step, so setting one leaves the other unchanged.
     */
    @SerializedName("ProvinceCode")
    private String ProvinceCode;
    @SerializedName("Province")
    private String Province;
    @SerializedName("DistrictCode")
    private String DistrictCode;
    @SerializedName("District")
    private String District;
    @SerializedName("WardCode")
    private String WardCode;
    @SerializedName("Ward")
    private String Ward;
    // the street and the village are the consumer's Addr1 and Addr2
    @SerializedName("Addr1")
    private String Street;
    @SerializedName("Addr2")
    private String Village;
    /**
     * Address is stored apart from Street and Village. No code here builds it from those parts, so
     * it holds only what setAddress or the JSON gives it.
     */
    @SerializedName("Address")
    private String Address;
    @SerializedName("Note")
    private String Note;
    @SerializedName("Birthday")
    private String Birthday;
    @SerializedName("Product")
    private String Product;
    @SerializedName("ChannelCode")
    private String ChannelCode;
    @SerializedName("Type")
    private String Type;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    /**
     * FirstName, MiddleName and LastName have setters only. CustName is not derived from them and
     * must be set on its own.
     */
    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    /**
     * Email can be set but not read back through this class.
     */
    public void setEmail(String email) {
        Email = email;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getDistrictCode() {
        return DistrictCode;
    }

    public void setDistrictCode(String districtCode) {
        DistrictCode = districtCode;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getWardCode() {
        return WardCode;
    }

    public void setWardCode(String wardCode) {
        WardCode = wardCode;
    }

    public String getWard() {
        return Ward;
    }

    public void setWard(String ward) {
        Ward = ward;
    }

    /**
     * getStreet and getAddr1 read the same field, so a value set with setStreet also comes out of
     * getAddr1.
     */
    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getVillage() {
        return Village;
    }

    public void setVillage(String village) {
        Village = village;
    }

    /**
     * Returns Street under the JSON key's name. For example, after setStreet("12 Main") this
     * returns "12 Main".
     */
    public String getAddr1() {
        return Street;
    }

    /**
     * Returns the same Village value as getVillage.
     */
    public String getAddr2() {
        return Village;
    }

    /**
     * Address has no getter, so it leaves this object only through serialization or reflection.
     */
    public void setAddress(String address) {
        Address = address;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }

    /**
     * ChannelCode is write-only here, like Email and Address.
     */
    public void setChannelCode(String channelCode) {
        ChannelCode = channelCode;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
