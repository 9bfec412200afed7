/*
 * Callback that reports a DisplayProgram for level handling.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.DisplayProgram;

public interface LevelInterface {
    void onLevel(DisplayProgram d);
}
