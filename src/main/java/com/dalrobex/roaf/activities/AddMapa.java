/*
 * Lets the user pick a point on a Google map and passes it, with a short street address, to
 * AddMascota. onCreate reads a fallback position from the LAT and LONG extras and requests the
 * map. When the map is ready, onMapReady centres it on the last known device location if location
 * is allowed, otherwise on that fallback. It then drops one draggable marker there and
 * reverse-geocodes it into lat, lon and direccion. Dragging the marker recomputes those same three
 * values, and Mapa sends the latest ones on. Abrir only moves the camera and changes no shared
 * state.
 */
package com.dalrobex.roaf.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalrobex.roaf.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AddMapa extends FragmentActivity implements OnMapReadyCallback {
    /**
     * The latest marker position as strings and the first part of its geocoded address. They stay
     * null until onMapReady runs, and they are exactly what Mapa passes on.
     */
    String lat, lon, direccion;
    Marker marcador;
    FloatingActionButton btn_check,btn_gps;
    int flag;
    private GoogleMap mMap;
    /**
     * Fallback position from the launching intent. It is 0.0 when the extras or keys are missing,
     * because getDouble returns zero by default.
     */
    double r_lat,r_long;
    /**
     * Where onMapReady places the marker: the device's last known fix when one is available,
     * otherwise r_lat and r_long.
     */
    double cor1,cor2;
    private static final String SHOWCASE_ID = "AddMapa";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mapa);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is delivered later through the main thread, so the extras read below are
        // already stored in r_lat and r_long when it uses them.
        mapFragment.getMapAsync(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            r_lat = extras.getDouble("LAT");
            r_long = extras.getDouble("LONG");

        }
        btn_check = (FloatingActionButton) findViewById(R.id.btn_check);
        btn_gps = (FloatingActionButton) findViewById(R.id.btn_gps);


    }



    /**
     * Button handler that forwards the chosen point as String extras DIRECCION, LAT and LONG, then
     * closes this screen. If the map never became ready, all three values are null.
     */
    public void Mapa(View view) {

        Intent i = new Intent(this,AddMascota.class);
        i.putExtra("DIRECCION", direccion);
        i.putExtra("LAT", lat);
        i.putExtra("LONG", lon);
        startActivity(i);
        finish();

    }

    /**
     * Recentres the camera on the map's my-location fix at zoom 15. It does nothing when mMap is
     * not set yet or the location layer has no fix.
     */
    public void Abrir(View view) {
        Location Ubicacion = mMap != null ? mMap.getMyLocation() : null;
        if (Ubicacion !=null){
            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.zoom(15);
            builder.target(new LatLng(Ubicacion.getLatitude(), Ubicacion.getLongitude()));
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));


        }


    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for Abrir and hides the map toolbar and the built-in my-location button.
        // The location dot still appears once setMyLocationEnabled is called below.
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Without the location permission the marker stays at the received position.
        cor1 = r_lat;
        cor2 = r_long;

        // From Marshmallow on, location is a runtime permission and must be checked here. Earlier
        // versions grant it at install time, so the else branch enables the layer directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(AddMapa.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
                LocationManager location = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                // Passing false to getBestProvider lets it pick a disabled provider.
                // getLastKnownLocation returns null when that provider has no cached fix, which
                // sends control to the fallback branch.
                Location Ubicacion =  location.getLastKnownLocation(location.getBestProvider(criteria, false));
                if (Ubicacion !=null){
                    Log.e("NO ENTRO","USA LOCATION");
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Ubicacion.getLatitude(), Ubicacion.getLongitude()), 17));
                    cor1 = Ubicacion.getLatitude();
                    cor2 =Ubicacion.getLongitude();
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(Ubicacion.getLatitude(), Ubicacion.getLongitude()))      // Sets the center of the map to location user
                            .zoom(15)                   // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {
                    Log.e("ENTRO ELSE","USAR RECOVERY");
                    // With no cached fix, the camera centres on the position from the extras,
                    // which is 0,0 if none were passed.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(r_lat, r_long), 17));
                    cor1 = r_lat;
                    cor2 =r_long;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(r_lat, r_long))      // Sets the center of the map to location user
                            .zoom(15)                   // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                }
            }

        }else{ //Caso contrario es una versión anterior a Marshmallow
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.setMyLocationEnabled(true);
            LocationManager location = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            Location Ubicacion =  location.getLastKnownLocation(location.getBestProvider(criteria, false));
            if (Ubicacion !=null){
                Log.e("NO ENTRO","USA LOCATION");
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Ubicacion.getLatitude(), Ubicacion.getLongitude()), 17));
                cor1 = Ubicacion.getLatitude();
                cor2 =Ubicacion.getLongitude();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(Ubicacion.getLatitude(), Ubicacion.getLongitude()))      // Sets the center of the map to location user
                        .zoom(15)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                Log.e("ENTRO ELSE","USAR RECOVERY");
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(r_lat, r_long), 17));
                cor1 = r_lat;
                cor2 =r_long;
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(r_lat, r_long))      // Sets the center of the map to location user
                        .zoom(15)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            }
        }

        // The marker is added after both branches, so it always starts at cor1 and cor2: the
        // device fix or the received position.
        LatLng lugar = new LatLng(cor1, cor2);
        marcador = mMap.addMarker(new MarkerOptions()
                .position(lugar)
                .draggable(true));

        // These strings are what Mapa sends. For example, a latitude of -33.45 becomes "-33.45".
        lat = String.valueOf(marcador.getPosition().latitude);
        lon = String.valueOf(marcador.getPosition().longitude);
        Log.e("COORDENADAS", lat + lon);
        Geocoder geocoder;
        List<Address> addresses = null;
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Asks for at most one result. An IOException, for example when there is no network or
            // no geocoder service, leaves addresses null.
            addresses = geocoder.getFromLocation(marcador.getPosition().latitude, marcador.getPosition().longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With no network or no known address for the position, the address stays empty.
        direccion = "";
        if (addresses != null && !addresses.isEmpty()) {
            // Keeps only the text before the first comma of the first address line, so "A 1, B, C"
            // becomes "A 1". A line with no comma is kept whole.
            direccion = addresses.get(0).getAddressLine(0);
            String[] part = direccion.split(",");
            direccion = part[0];
        }
        Log.e("ADDRESS", direccion);

        // Only the end of a drag changes state. onMarkerDrag just prints a line and
        // onMarkerDragStart shows a toast.
        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                System.out.println("Dragging");
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {


                // Reads the shared marcador field, which is the only marker on this map and so the
                // one that was dragged, then repeats the reverse geocoding done in onMapReady.
                lat = String.valueOf(marcador.getPosition().latitude);
                lon = String.valueOf(marcador.getPosition().longitude);
                Log.e("COORDENADAS", lat + lon);
                Geocoder geocoder;
                List<Address> addresses = null;
                geocoder = new Geocoder(AddMapa.this, Locale.getDefault());

                try {
                    addresses = geocoder.getFromLocation(marcador.getPosition().latitude, marcador.getPosition().longitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                direccion = "";
                if (addresses != null && !addresses.isEmpty()) {
                    direccion = addresses.get(0).getAddressLine(0);
                    String[] part = direccion.split(",");
                    direccion = part[0];
                }
                lat = String.valueOf(marcador.getPosition().latitude);
                lon = String.valueOf(marcador.getPosition().longitude);
                Log.e("ADDRESS", direccion);

            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                Toast.makeText(AddMapa.this, "Empezó a mover la dirección", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
