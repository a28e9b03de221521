/*
 * Stand-in for Google Maps' UiSettings (see GoogleMap): this map draws neither button, so the
 * settings are only kept.
 */
package com.google.android.gms.maps;

public class UiSettings {
    boolean mapToolbarEnabled = true, myLocationButtonEnabled = true;

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
