/*
 * Pharmacy-style customer row with identity, contact and address data set once in the constructor.
 * It also holds a list of DrugStoreChild items and an expanded flag, which are the only values
 * that change later.
 */
package com.evroro.apollomms.entities;

import java.util.ArrayList;
import java.util.List;

public class DrugStore {

    private String CpnyCode;
    private String CustCode;
    private String CustName;
    private String Phone;
    private String Addr1;
    private String Alias;
    /**
     * Starts as an empty list, so getList is non-null until setList is called. setList replaces
     * the list reference rather than copying its contents.
     */
    private List<DrugStoreChild> list = new ArrayList<>();
    /**
     * Defaults to false and is changed only by setExpanded.
     */
    private boolean expanded;

    public DrugStore(String cpnyCode, String custCode, String custName, String phone, String addr1, String alias) {
        CpnyCode = cpnyCode;
        CustCode = custCode;
        CustName = custName;
        Phone = phone;
        Addr1 = addr1;
        Alias = alias;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getCustCode() {
        return CustCode;
    }

    public String getCustName() {
        return CustName;
    }

    public String getPhone() {
        return Phone;
    }

    public String getAddr1() {
        return Addr1;
    }

    public String getAlias() {
        return Alias;
    }

    public List<DrugStoreChild> getList() {
        return list;
    }

    public void setList(List<DrugStoreChild> list) {
        this.list = list;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
