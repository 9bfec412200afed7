package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoData {
    @SerializedName(value = "CustomerType", alternate = {"CustomerTypes", "Type"})
    private List<CustomerType> listType;

    public List<CustomerType> getListType() {
        if (listType == null) {
            return new ArrayList<>();
        }
        return listType;
    }
}
