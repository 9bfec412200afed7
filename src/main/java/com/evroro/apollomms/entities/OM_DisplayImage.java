/*
 * Holds one image entry of a display, with its name, URL and status, read by Gson from JSON and
 * changeable through setters.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayImage {
    /**
     * Starts empty through the implicit no-arg constructor, but a JSON null for IsDelete sets it
     * to null.
     */
    @SerializedName("IsDelete")
    private String IsDelete = "";
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("Status")
    private String Status;
    @SerializedName("ImageName")
    private String ImageName;
    @SerializedName("ImageURL")
    private String ImageURL;

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    /**
     * Returns the field as it is, without the null-to-empty mapping that several other display
     * entities here apply, so callers must handle null.
     */
    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }
}
