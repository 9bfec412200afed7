/*
 * Callbacks for a RouteCheckbox, one through onItemDis and one when the item is checked.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.RouteCheckbox;

public interface CheckboxFrequencyRouteInterface{
    void onItemDis(RouteCheckbox routeCheckbox);
    void onItemCheck(RouteCheckbox routeCheckbox);
}
