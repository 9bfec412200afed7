/*
 * Callback that delivers a file path string from a camera flow.
 */
package com.evroro.apollomms.interfaces;

public interface CameraInterface {
    void onPath(String path);
}
