/*
 * Read-only customer record that Gson fills from JSON, where several fields accept more than one
 * key spelling. Coordinates are kept as raw strings and are parsed on demand into doubles, with a
 * zero fallback. Most getters return fields as stored, so fields missing from the JSON come back
 * as null. The exception is getIsDelete, which substitutes an empty string.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class Customer {
    @SerializedName("IsDelete")
    private String IsDelete;
    @SerializedName("Code")
    private String Code;
    @SerializedName("CustName")
    private String CustName;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("Addr1")
    private String Addr1;
    @SerializedName("Addr2")
    private String Addr2;
    @SerializedName("Addr3")
    private String Addr3;
    @SerializedName("Addr4")
    private String Addr4;
    @SerializedName("Phone")
    private String Phone;
    @SerializedName("Fax")
    private String Fax;
    @SerializedName("Email")
    private String Email;
    @SerializedName("Status")
    private String Status;
    /**
     * Ward, District and Province are read from either the name key or the code key into the *Code
     * fields, and they are written back under the name key.
     */
    @SerializedName(value = "Ward", alternate = {"WardCode"})
    private String WardCode;
    @SerializedName(value = "District", alternate = {"DistrictCode"})
    private String DistrictCode;
    @SerializedName(value = "Province", alternate = {"ProvinceCode"})
    private String ProvinceCode;
    @SerializedName("Lat")
    private String Lat;
    /**
     * Accepts both "Lng" and "lng" on input, so the casing of the source does not matter for
     * longitude.
     */
    @SerializedName(value = "Lng", alternate = {"lng"})
    private String Lng;
    @SerializedName("Salesman")
    private String Salesman;
    @SerializedName("ContactName")
    private String ContactName;
    @SerializedName("Zone")
    private String Zone;
    @SerializedName("Channel")
    private String Channel;
    @SerializedName("Type")
    private String Type;
    @SerializedName("Note")
    private String Note;
    @SerializedName("Flag")
    private String Flag;
    @SerializedName("IsSync")
    private String IsSync;
    /**
     * Accepts SF_ID or Sf_ID on input and writes SF_ID on output.
     */
    @SerializedName(value = "SF_ID", alternate = {"Sf_ID"})
    private String Sf_ID;
    @SerializedName("ShiftCode")
    private String ShiftCode;
    @SerializedName("VisitDate")
    private String VisitDate;

    /**
     * A missing IsDelete becomes "", so callers can compare strings without a null check.
     */
    public String getIsDelete() {
        return IsDelete == null ? "" : IsDelete;
    }

    public String getCode() {
        return Code;
    }

    public String getCustName() {
        return CustName;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getAddr1() {
        return Addr1;
    }

    public String getAddr2() {
        return Addr2;
    }

    public String getAddr3() {
        return Addr3;
    }

    public String getAddr4() {
        return Addr4;
    }

    public String getPhone() {
        return Phone;
    }

    public String getFax() {
        return Fax;
    }

    public String getEmail() {
        return Email;
    }

    public String getStatus() {
        return Status;
    }

    public String getWardCode() {
        return WardCode;
    }

    public String getDistrictCode() {
        return DistrictCode;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    /**
     * The raw latitude text is kept so that callers can tell a missing value (null) from a parsed
     * 0.
     */
    public String getStrLat() {
        return Lat;
    }

    public String getStrLng() {
        return Lng;
    }

    public double getLat() {
        return toDouble(Lat);
    }

    public double getLng() {
        return toDouble(Lng);
    }

    public String getSalesman() {
        return Salesman;
    }

    public String getContactName() {
        return ContactName;
    }

    public String getZone() {
        return Zone;
    }

    public String getChannel() {
        return Channel;
    }

    public String getType() {
        return Type;
    }

    public String getNote() {
        return Note;
    }

    public String getFlag() {
        return Flag;
    }

    public String getIsSync() {
        return IsSync;
    }

    public String getSf_ID() {
        return Sf_ID;
    }

    public String getShiftCode() {
        return ShiftCode;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    /**
     * Double.parseDouble throws NullPointerException on null and NumberFormatException on text
     * like "" or "abc". Both are caught and mapped to 0. For example, "10.75" gives 10.75, while
     * null or "" gives 0.
     */
    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
