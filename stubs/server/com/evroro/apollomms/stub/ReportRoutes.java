package com.evroro.apollomms.stub;

/**
 * STAND-IN routes of the company API for results and reports.
 */
final class ReportRoutes {

    private ReportRoutes() {
    }

    static void register(final CompanyServer server) {
    }
}
