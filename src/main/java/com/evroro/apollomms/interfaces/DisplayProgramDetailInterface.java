/*
 * Callback that asks for the details of a DisplayProgram.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.DisplayProgram;

public interface DisplayProgramDetailInterface {
    void onDetail(DisplayProgram d);
}
