/*
 * Holds the customer types and customer levels from one JSON response. Both getters return a new
 * empty list instead of null when their key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoData {
    /**
     * Reads the type list from CustomerType, CustomerTypes or Type, whichever key the JSON uses.
     * It writes back as CustomerType.
     */
    @SerializedName(value = "CustomerType", alternate = {"CustomerTypes", "Type"})
    private List<CustomerType> listType;
    @SerializedName("CustomerLevel")
    private List<CustomerLevel> listLevel;

    public List<CustomerType> getListType() {
        if (listType == null) {
            return new ArrayList<>();
        }
        return listType;
    }

    public List<CustomerLevel> getListLevel() {
        if (listLevel == null) {
            return new ArrayList<>();
        }
        return listLevel;
    }
}
