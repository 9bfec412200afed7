package com.evroro.apollomms.stub;

/**
 * STAND-IN routes of the company API for sync: the downloads and uploads of ProgressSyncDialog.
 */
final class SyncRoutes {

    private SyncRoutes() {
    }

    static void register(final CompanyServer server) {
    }
}
