/*
 * Stand-in for Google Maps' Marker (see com.google.android.gms.maps.GoogleMap). Two markers are
 * equal only when they are the same marker.
 */
package com.google.android.gms.maps.model;

public class Marker {
    private final MarkerOptions opciones;
    private LatLng position;

    public Marker(MarkerOptions opciones) {
        this.opciones = opciones;
        this.position = opciones.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return opciones.getTitle();
    }

    public String getSnippet() {
        return opciones.getSnippet();
    }

    public boolean isDraggable() {
        return opciones.isDraggable();
    }
}
