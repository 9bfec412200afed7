package com.evroro.apollomms.stub;

/**
 * STAND-IN routes of the company API for a customer's visit steps, promotions and van stock.
 */
final class StepRoutes {

    private StepRoutes() {
    }

    static void register(final CompanyServer server) {
    }
}
