/*
 * Builds Google Maps info-window content from the item_customer layout, filling its title and info
 * text views from a marker's title and snippet. getInfoWindow returns null so the map keeps its
 * default frame and asks getInfoContents for the inner view.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Context context;
    private LayoutInflater layoutInflater;

    public CustomInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // The inflater is created on the first call and reused afterwards.
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(context);
        // A new view is inflated on every call, with no parent attached.
        View view = layoutInflater.inflate(R.layout.item_customer, null, false);


        String title = marker.getTitle();
        String info = marker.getSnippet();
        if (title != null) {

            TextView titleUi = ((TextView) view.findViewById(R.id.title));

            titleUi.setText(title);
            // The snippet is only applied when a title exists; a null snippet leaves the info view
            // as the layout defines it.
            if (info != null) {
                TextView infoUi = ((TextView) view.findViewById(R.id.info));

                infoUi.setText(info);
            }
        } else
            // Return null to indicate that the default window (white bubble)
            // should be used
            return null;

        return view;
    }

    @Override
    public View getInfoWindow(Marker arg0) {
        // Returning null makes the map call getInfoContents.
        return null;
    }

}
