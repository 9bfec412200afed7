/*
 * Gson target for a JSON object whose "results" array is read as a list of TypeOfShoots.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TypeShootResponse {
    @SerializedName("results")
    private List<TypeOfShoots> list;

    public List<TypeOfShoots> getList() {
        return list;
    }
}
