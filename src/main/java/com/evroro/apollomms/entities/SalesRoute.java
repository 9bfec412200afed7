/*
 * Route entry with an ID and a name, read through Gson or set with setters.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class SalesRoute {
    @SerializedName("RouteID")
    private String RouteID;
    @SerializedName("RouteName")
    private String RouteName;

    public String getRouteID() {
        return RouteID;
    }

    public void setRouteID(String routeID) {
        RouteID = routeID;
    }

    /**
     * RouteName has no getter; it can be read only through toString.
     */
    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    /**
     * Returns RouteName, which is null until it is set.
     */
    @Override
    public String toString() {
        return RouteName;
    }
}
