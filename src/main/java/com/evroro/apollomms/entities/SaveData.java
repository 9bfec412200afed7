/*
 * Bundles the values of one saved session as strings: session number, customer, company and user
 * codes, session time and two display codes. No JSON key annotations are declared. The only
 * constructor takes all seven values, so every instance starts from those arguments and is then
 * adjusted through setters.
 */
package com.evroro.apollomms.entities;

public class SaveData {
    private String sessionNbr;
    private String custCode;
    private String cpnyCode;

    private String userCode;
    /**
     * The session time is kept as text in whatever format the caller supplies.
     */
    private String sessionTime;
    /**
     * displayCode and displayBreakCode share their names with the DisplayCode and DisplayBreakCode
     * fields of ResultSms, as userCode and custCode do with UserCode and CustCode.
     */
    private String displayCode;
    private String displayBreakCode;

    /**
     * The seven parameters are positional Strings in the order sessionNbr, custCode, cpnyCode,
     * userCode, sessionTime, displayCode, displayBreakCode, and a swap among them compiles without
     * error.
     */
    public SaveData(String sessionNbr, String custCode, String cpnyCode, String userCode, String sessionTime, String displayCode, String displayBreakCode) {
        this.sessionNbr = sessionNbr;
        this.custCode = custCode;
        this.cpnyCode = cpnyCode;
        this.userCode = userCode;
        this.sessionTime = sessionTime;
        this.displayCode = displayCode;
        this.displayBreakCode = displayBreakCode;
    }


    public String getDisplayCode() {
        return displayCode;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

}
