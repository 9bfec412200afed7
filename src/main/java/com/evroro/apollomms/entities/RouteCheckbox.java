/*
 * Holds an int and a check flag. Only the flag has a setter, so fre stays 0 unless reflection sets
 * it.
 */
package com.evroro.apollomms.entities;

public class RouteCheckbox {

    private int fre;
    private boolean check;

    public int getFre() {
        return fre;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
