/*
 * Callback raised when a PromotionEvent is selected.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.PromotionEvent;

public interface PromotionInterface {
    void onPromotionSeleted( PromotionEvent p);
}
