package com.evroro.apollomms.stub;

/**
 * STAND-IN routes of the company API for display programmes.
 */
final class ProgramRoutes {

    private ProgramRoutes() {
    }

    static void register(final CompanyServer server) {
        // nothing of its own: the programme tables (OM_Display, OM_DisplayBreak, OM_DisplayImage, OM_DisplaySalesman,
        // ConfigurationStore, OM_DisplayCust, CustomerDisplayTracking) are SyncRoutes' downloads, the registrations
        // its upload InsertOM_DisplayCust
    }
}
