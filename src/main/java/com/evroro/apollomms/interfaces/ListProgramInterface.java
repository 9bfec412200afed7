/*
 * Callback raised when an OM_Display program entry is picked.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.OM_Display;

public interface ListProgramInterface {
    void onProgram(OM_Display c);
}
