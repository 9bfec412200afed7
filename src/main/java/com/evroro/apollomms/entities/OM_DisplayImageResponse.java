/*
 * Wraps the display images that Gson reads from the JSON key results; getItem returns null when
 * that key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayImageResponse {
    @SerializedName("results")
    private List<OM_DisplayImage> Item;

    public List<OM_DisplayImage> getItem() {
        return Item;
    }

    public void setItem(List<OM_DisplayImage> item) {
        Item = item;
    }
}
