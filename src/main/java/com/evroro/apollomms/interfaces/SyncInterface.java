/*
 * Callbacks that report whether a sync succeeded or failed.
 */
package com.evroro.apollomms.interfaces;

public interface SyncInterface {
    void onSyncSuccess();

    void onSyncFail();
}
