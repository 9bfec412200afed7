/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.evroro.apollomms.entities;

public class POSMTracking {
}
