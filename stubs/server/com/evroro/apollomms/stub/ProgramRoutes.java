package com.evroro.apollomms.stub;

/**
 * STAND-IN routes of the company API for display programmes.
 */
final class ProgramRoutes {

    private ProgramRoutes() {
    }

    static void register(final CompanyServer server) {
    }
}
