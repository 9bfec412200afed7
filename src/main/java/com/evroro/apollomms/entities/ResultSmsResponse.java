/*
 * Unwraps the JSON array under the key results into a list of ResultSms entries; the list stays
 * null when that key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultSmsResponse {

    @SerializedName("results")
    private List<ResultSms> item;

    public List<ResultSms> getItem() {
        return item;
    }

    public void setItem(List<ResultSms> item) {
        this.item = item;
    }
}
