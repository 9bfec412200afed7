/*
 * Wraps the JSON array under the key DiscSeqs; list stays null when that key is missing.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscSeqsResponse {

    @SerializedName("DiscSeqs")
    private List<DiscSeqs> list;

    public List<DiscSeqs> getList() {
        return list;
    }

    public void setList(List<DiscSeqs> list) {
        this.list = list;
    }

}
