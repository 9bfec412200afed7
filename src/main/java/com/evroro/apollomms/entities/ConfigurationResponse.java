/*
 * Wraps the results array of Configuration records returned as JSON.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationResponse {
    @SerializedName("results")
    private List<Configuration> list;

    /**
     * A missing or null results key gives a new empty list.
     */
    public List<Configuration> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }
}
