/*
 * Holds a display code with its description, position and sequence code, all as strings, with no
 * JSON mapping. Three constructors fill two, three or four of these values. The ones left out stay
 * null until their setters run.
 */
package com.evroro.apollomms.entities;

public class DisplayImage {

    private String displayCode;
    private String descr;
    private String displayPosition;
    private String displaySeqCode;

    /**
     * Leaves displaySeqCode null.
     */
    public DisplayImage(String displayCode, String descr, String displayPosition) {
        this.displayCode = displayCode;
        this.descr = descr;
        this.displayPosition = displayPosition;
    }

    /**
     * Leaves displayPosition and displaySeqCode null.
     */
    public DisplayImage(String displayCode, String descr) {
        this.displayCode = displayCode;
        this.descr = descr;
    }

    public DisplayImage(String displayCode, String descr, String displayPosition, String displaySeqCode) {
        this.displayCode = displayCode;
        this.descr = descr;
        this.displayPosition = displayPosition;
        this.displaySeqCode = displaySeqCode;
    }

    public String getDisplaySeqCode() {
        return displaySeqCode;
    }

    public void setDisplaySeqCode(String displaySeqCode) {
        this.displaySeqCode = displaySeqCode;
    }

    public String getDisplayPosition() {
        return displayPosition;
    }

    public void setDisplayPosition(String displayPosition) {
        this.displayPosition = displayPosition;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    /**
     * Returns descr alone, so any string conversion of an instance shows only the description. If
     * descr was passed as null, this method returns null itself.
     */
    @Override
    public String toString() {
        return descr;
    }
}
