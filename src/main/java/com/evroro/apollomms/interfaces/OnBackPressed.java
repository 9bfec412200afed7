/*
 * Callback contract for handling a back press.
 */
package com.evroro.apollomms.interfaces;

public interface OnBackPressed {
    void onBackPressed();
}
