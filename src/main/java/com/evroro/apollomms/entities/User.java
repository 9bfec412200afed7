/*
 * Gson-mapped user record built from a login or profile response. Each field is bound to the JSON
 * key named in its @SerializedName, so renaming a Java field leaves the key unchanged, while
 * editing an annotation changes which key is read. Every field except Keyword has both a getter
 * and a setter, so the app can fill or change values after parsing. toString prints only three of
 * the fields.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class User {
    /**
     * Bound to "access_token", the one key in lower snake case; the other keys are capitalised.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("UserCode")
    private String UserCode;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Email")
    private String Email;
    @SerializedName("Phone")
    private String Phone;
    @SerializedName("Password")
    private String Password;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("ManageCode")
    private String ManageCode;
    @SerializedName("ManageName")
    private String ManageName;
    @SerializedName("CityCode")
    private String CityCode;
    @SerializedName("Type_account")
    private String Type_account;
    @SerializedName("UserType")
    private String UserType;
    @SerializedName("CustomerCode")
    private String CustomerCode;
    /**
     * Has a getter but no setter, so its value only comes from Gson filling the field from the
     * JSON.
     */
    @SerializedName("Keyword")
    private String Keyword;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserCode() {
        return UserCode;
    }

    /**
     * The fields start with a capital, so the lowercase parameter does not shadow them and the
     * assignment needs no "this.".
     */
    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getManageCode() {
        return ManageCode;
    }

    public void setManageCode(String manageCode) {
        ManageCode = manageCode;
    }

    public String getManageName() {
        return ManageName;
    }

    public void setManageName(String manageName) {
        ManageName = manageName;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        this.CityCode = cityCode;
    }

    public String getType_account() {
        return Type_account;
    }

    public void setType_account(String type_account) {
        this.Type_account = type_account;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        this.UserType = userType;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.CustomerCode = customerCode;
    }

    public String getKeyword() {
        return Keyword;
    }

    @Override
    public String toString() {
        // Only UserCode, Name and CpnyCode appear; the token, password, contact details and other
        // codes are left out of the text.
        return "User{UserCode='" + UserCode + "', Name='" + Name + "', CpnyCode='" + CpnyCode + "'}";
    }
}
