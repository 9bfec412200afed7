/*
 * Callback that passes an OM_DisplayAnswer for product number handling.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.OM_DisplayAnswer;

public interface NumProductInterface {
    void onNum(OM_DisplayAnswer a);
}
