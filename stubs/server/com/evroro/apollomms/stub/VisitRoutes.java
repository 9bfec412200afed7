package com.evroro.apollomms.stub;

/**
 * STAND-IN routes of the company API for customer visits.
 */
final class VisitRoutes {

    private VisitRoutes() {
    }

    static void register(final CompanyServer server) {
    }
}
