/*
 * Stand-in for Google Maps' UiSettings (see GoogleMap): this map draws neither button, so there
 * is nothing to set.
 */
package com.google.android.gms.maps;

public class UiSettings {
    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
