/*
 * Callback that reports success and hands over an image path.
 */
package com.evroro.apollomms.interfaces;

public interface AddInterface {
    void onSuccesful(String imagePath);
}
