/*
 * Groups a display code, a description and a break code with a list of OM_Summary, a list of
 * OM_SummaryOther and an expanded flag. It has no JSON mapping; instances start empty and are
 * filled through the setters.
 */
package com.evroro.apollomms.entities;

import java.util.List;

public class DisplayProgram {


    /**
     * The field names begin with a capital letter, so setters such as setDisplayCode can assign
     * without this: Java treats the lowercase parameter and the capitalised field as different
     * names.
     */
    private String DisplayCode;
    private String Descr;
    private String DisplayBreakCode;

    /**
     * Both lists start null and are stored by reference, exactly as passed to their setters.
     */
    private List<OM_Summary> om_summaries;
    private List<OM_SummaryOther> om_summaryOthers;

    /**
     * Starts false on each new instance and changes only through setExpanded.
     */
    private boolean expanded = false;

    public DisplayProgram() {
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    public List<OM_Summary> getOm_summaries() {
        return om_summaries;
    }

    public void setOm_summaries(List<OM_Summary> om_summaries) {
        this.om_summaries = om_summaries;
    }

    public List<OM_SummaryOther> getOm_summaryOthers() {
        return om_summaryOthers;
    }

    public void setOm_summaryOthers(List<OM_SummaryOther> om_summaryOthers) {
        this.om_summaryOthers = om_summaryOthers;
    }
}
