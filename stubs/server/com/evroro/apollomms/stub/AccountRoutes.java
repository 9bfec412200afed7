package com.evroro.apollomms.stub;

/**
 * STAND-IN routes of the company API for account, notices and exercises.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(final CompanyServer server) {
    }
}
