/*
 * Read-only holder for one configuration record that Gson fills from capitalised JSON keys. It has
 * no setters and no constructor, so its values can only come from deserialization or reflection.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class Configuration {
    @SerializedName("Code")
    private String Code;
    @SerializedName("Module")
    private String Module;
    @SerializedName("Descr")
    private String Descr;
    @SerializedName("VarDateTime1")
    private String VarDateTime1;
    @SerializedName("VarDateTime2")
    private String VarDateTime2;
    /**
     * When VarInt or VarBoolean is absent from the JSON, they keep the Java defaults 0 and false,
     * while the absent String fields stay null.
     */
    @SerializedName("VarInt")
    private int VarInt;
    @SerializedName("VarBoolean")
    private boolean VarBoolean;
    @SerializedName("VarText")
    private String VarText;

    public String getCode() {
        return Code;
    }

    public String getModule() {
        return Module;
    }

    public String getDescr() {
        return Descr;
    }

    public String getVarDateTime1() {
        return VarDateTime1;
    }

    public String getVarDateTime2() {
        return VarDateTime2;
    }

    public int getVarInt() {
        return VarInt;
    }

    public boolean getVarBoolean() {
        return VarBoolean;
    }

    public String getVarText() {
        return VarText;
    }
}
