/*
 * Gson fills the single list from the JSON array under "ItemSites", and the list stays null when
 * that key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemSiteResponse {
    @SerializedName("ItemSites")
    private List<ItemSite> list;

    public List<ItemSite> getList() {
        return list;
    }

    public void setList(List<ItemSite> list) {
        this.list = list;
    }
}
