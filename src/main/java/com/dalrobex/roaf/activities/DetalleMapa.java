package com.dalrobex.roaf.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalrobex.roaf.R;

/**
 * El lugar de una mascota perdida en el mapa, con su nombre.
 */
public class DetalleMapa extends FragmentActivity implements OnMapReadyCallback {
    String nombre, lat, lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_mapa);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nombre = extras.getString("NOMBRE");
            lat = extras.getString("LAT");
            lon = extras.getString("LONG");
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng lugar = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        googleMap.addMarker(new MarkerOptions()
                .position(lugar)
                .title(nombre));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lugar, 17));
    }
}
