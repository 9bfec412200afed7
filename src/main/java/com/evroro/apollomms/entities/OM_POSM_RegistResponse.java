/*
 * Reads the "results" array into OM_POSM_Regist entries. The list is null when the key is not
 * present.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_POSM_RegistResponse {

    @SerializedName("results")
    private List<OM_POSM_Regist> list;

    public List<OM_POSM_Regist> getList() {
        return list;
    }

    public void setList(List<OM_POSM_Regist> list) {
        this.list = list;
    }
}
