/*
 * Wraps the JSON array under the key OM_DiscSetups, whose name differs from the class name; list
 * stays null if that key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscSetupsResponse {

    @SerializedName("OM_DiscSetups")
    private List<DiscSetups> list;

    public List<DiscSetups> getList() {
        return list;
    }

    public void setList(List<DiscSetups> list) {
        this.list = list;
    }

}
