/*
 * Wraps the JSON array found under the key DiscItemClasses; Gson fills list, which stays null when
 * that key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscItemClassesResponse {

    @SerializedName("DiscItemClasses")
    private List<DiscItemClasses> list;

    public List<DiscItemClasses> getList() {
        return list;
    }

    public void setList(List<DiscItemClasses> list) {
        this.list = list;
    }
}
