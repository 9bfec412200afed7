package com.evroro.apollomms.stub;

/**
 * STAND-IN routes of the company API for consumer orders.
 */
final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(final CompanyServer server) {
    }
}
