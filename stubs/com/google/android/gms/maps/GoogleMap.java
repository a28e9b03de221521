/*
 * Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps), which no registry serves for
 * android.support apps and which draws nothing without Google Play services. Here the map is a
 * plain view: each marker is a small view (its icon, else its title) placed from the camera's
 * target and zoom; a tap calls the click listener and shows title and snippet; a draggable marker
 * follows the finger by the dragged distance at the camera's zoom. My location is the host's last
 * known location.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final ViewGroup vista;
    private final Map<Marker, View> marcadores = new LinkedHashMap<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camara = new CameraPosition(new LatLng(0, 0), 2);
    private boolean miUbicacion;
    private OnMarkerClickListener clickListener;
    private OnMarkerDragListener dragListener;

    GoogleMap(ViewGroup vista) {
        this.vista = vista;
        vista.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                ubicarMarcadores();
            }
        });
    }

    public Marker addMarker(MarkerOptions opciones) {
        final Marker marker = new Marker(opciones);
        Context context = vista.getContext();
        View v;
        if (opciones.getIcon() != null) {
            ImageView icono = new ImageView(context);
            icono.setImageBitmap(opciones.getIcon().getBitmap(context.getResources()));
            v = icono;
        } else {
            TextView titulo = new TextView(context);
            titulo.setText(opciones.getTitle() != null ? opciones.getTitle() : "\u25BC");
            v = titulo;
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, or one returning false, this shows a toast of the title and
                // snippet; the library instead opens an info window and centers the camera on the
                // marker.
                if ((clickListener == null || !clickListener.onMarkerClick(marker)) && marker.getTitle() != null) {
                    String texto = marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet();
                    Toast.makeText(vista.getContext(), texto, Toast.LENGTH_SHORT).show();
                }
            }
        });
        v.setOnTouchListener(new Arrastre(marker));
        vista.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        marcadores.put(marker, v);
        ubicarMarcadores();
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        // This jumps to the new position at once, where the library animates the move.
        camara = update.posicion;
        ubicarMarcadores();
    }

    public CameraPosition getCameraPosition() {
        return camara;
    }

    public void setMyLocationEnabled(boolean enabled) {
        miUbicacion = enabled;
    }

    public Location getMyLocation() {
        if (!miUbicacion) {
            return null;
        }
        LocationManager lm = (LocationManager) vista.getContext().getSystemService(Context.LOCATION_SERVICE);
        for (String proveedor : lm.getAllProviders()) {
            Location ubicacion = lm.getLastKnownLocation(proveedor);
            if (ubicacion != null) {
                return ubicacion;
            }
        }
        return null;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    /** Pixels per degree at the camera's zoom (256 dp for the whole world at zoom 0). */
    private double escala() {
        // Latitude scales linearly here, while the library's map uses the Mercator projection, so
        // positions far from the equator differ.
        return 256 * Math.pow(2, camara.zoom) / 360 * vista.getResources().getDisplayMetrics().density;
    }

    private void ubicarMarcadores() {
        for (Map.Entry<Marker, View> e : marcadores.entrySet()) {
            LatLng p = e.getKey().getPosition();
            View v = e.getValue();
            v.setTranslationX((float) (vista.getWidth() / 2 + (p.longitude - camara.target.longitude) * escala() - v.getWidth() / 2));
            v.setTranslationY((float) (vista.getHeight() / 2 - (p.latitude - camara.target.latitude) * escala() - v.getHeight()));
        }
    }

    private class Arrastre implements View.OnTouchListener {
        private final Marker marker;
        private float x, y;
        private boolean arrastrando;

        Arrastre(Marker marker) {
            this.marker = marker;
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    x = e.getRawX();
                    y = e.getRawY();
                    arrastrando = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getRawX() - x, dy = e.getRawY() - y;
                    // A drag starts once the finger passes the touch slop, whereas the library
                    // starts dragging a marker only after a long press.
                    if (!arrastrando && marker.isDraggable()
                            && Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                        arrastrando = true;
                        if (dragListener != null) dragListener.onMarkerDragStart(marker);
                    }
                    if (arrastrando) {
                        LatLng p = marker.getPosition();
                        marker.setPosition(new LatLng(p.latitude - dy / escala(), p.longitude + dx / escala()));
                        x = e.getRawX();
                        y = e.getRawY();
                        ubicarMarcadores();
                        if (dragListener != null) dragListener.onMarkerDrag(marker);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (arrastrando) {
                        if (dragListener != null) dragListener.onMarkerDragEnd(marker);
                    } else {
                        v.performClick();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
