/*
 * Shot-type entry with ID, description, type, order number and status, read through Gson or built
 * from three values.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class TypeOfShoots {
    @SerializedName("ID")
    private String ID;
    @SerializedName("Descr")
    private String Descr;
    @SerializedName("Type")
    private String Type;
    @SerializedName("OrderNbr")
    private String OrderNbr;
    @SerializedName("Status")
    private String Status;

    /**
     * Arguments come in the order description, type, id, which differs from the field order.
     * OrderNbr and Status stay null.
     */
    public TypeOfShoots(String descr, String type, String id) {
        Descr = descr;
        Type = type;
        ID = id;
    }

    public String getId() {
        return ID;
    }

    public String getDescr() {
        return Descr;
    }

    public String getType() {
        return Type;
    }

    public String getOrderNbr() {
        return OrderNbr;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Returns Descr, so the text form shows the description rather than the ID.
     */
    @Override
    public String toString() {
        return Descr;
    }
}
