/*
 * Lets the user pick a location on a Google map, starting from the device's last known position
 * when allowed, otherwise from the LAT and LONG extras, and passes it on to AddGrupo. onCreate
 * stores the extras and requests the map; onMapReady chooses the start point, drops a draggable
 * marker there and reverse-geocodes it into lat, lon and direccion. The drag listener refreshes
 * those three fields when a drag ends, and Mapa sends them with the user's ID and name to
 * AddGrupo. Abrir only recenters the camera on the current location.
 */
package com.dalrobex.roaf.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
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

public class AddGrupoMapa extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    Marker
            marcador;

    /**
     * lat and lon hold the marker position as strings and stay null until onMapReady runs.
     */
    String
            UserName,
            UserID,
            lat,
            lon,
            direccion;

    /**
     * Position passed in by the caller; getDouble gives 0.0 for a missing key, so missing extras
     * put the fallback point at 0,0.
     */
    double r_lat;
    double r_long;

    /**
     * Start position of the marker: the last known location when one is available, else r_lat and
     * r_long.
     */
    double
            cor1,
            cor2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_grupo_mapa);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so mMap stays null until then.
        mapFragment.getMapAsync(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            r_lat = extras.getDouble("LAT");
            r_long   = extras.getDouble("LONG");
            UserID = extras.getString("ID_USUARIO");
            UserName    = extras.getString("USER");
        }
    }

    /**
     * Button handler; if it runs before onMapReady, the address and coordinates sent are null.
     */
    public void Mapa(View v){
        Intent intent = new Intent(this, AddGrupo.class);
        intent.putExtra("DIRECCION", direccion);
        intent.putExtra("LAT", lat);
        intent.putExtra("LONG", lon);
        intent.putExtra("ID_USUARIO", UserID);
        intent.putExtra("USER", UserName);
        startActivity(intent);
        finish();
    }

    public void Abrir(View view){
        // getMyLocation is null until the my-location layer has a fix, and mMap is null before the
        // map is ready; in both cases the camera does not move.
        Location cur = mMap != null ? mMap.getMyLocation() : null;

        if (cur != null) {
            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.zoom(15);
            builder.target(new LatLng(cur.getLatitude(), cur.getLongitude()));
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
        }
    }


    @SuppressWarnings({"MissingPermission"})
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Without the location permission the marker stays at the received position.
        cor1 = r_lat;
        cor2 = r_long;

        // Below Android M the permission is granted at install time, so this branch uses the
        // location without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only use the location when the location permission has been granted.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                mMap.setMyLocationEnabled(true);

                LocationManager lm = (LocationManager)getSystemService(LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                // With false, getBestProvider may name a provider that is turned off;
                // getLastKnownLocation can then return null.
                Location location = lm.getLastKnownLocation(lm.getBestProvider(criteria, false));

                if(location != null){
                    Log.e("NO ENTRO", "USA LOCATION");
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17.0f));

                    cor1  =location.getLatitude();
                    cor2   = location.getLongitude();
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(), location.getLongitude()))      // Sets the center of the map to location user
                            .zoom(15)                   // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    // This animation replaces the zoom-17 one started above, so the camera ends at
                    // zoom 15 on the same point.
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                } else {
                    Log.e("ENTRO ELSE", "USAR RECOVERY");
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(r_lat, r_long), 17.0f));

                    cor1 =r_lat;
                    cor2 = r_long;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(r_lat, r_long))      // Sets the center of the map to the received location
                            .zoom(15)                   // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    // Same replacement as above, here centered on the received position.
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        } else {

            // Same start-point choice as the branch above, without the permission check.
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.setMyLocationEnabled(true);

            LocationManager lm = (LocationManager)getSystemService(LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            Location location = lm.getLastKnownLocation(lm.getBestProvider(criteria, false));

            if(location != null){
                Log.e("NO ENTRO", "USA LOCATION");
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17.0f));

                cor1  =location.getLatitude();
                cor2   = location.getLongitude();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))      // Sets the center of the map to location user
                        .zoom(15)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                Log.e("ENTRO ELSE", "USAR RECOVERY");
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(r_lat, r_long), 17.0f));

                cor1 =r_lat;
                cor2 = r_long;
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(r_lat, r_long))      // Sets the center of the map to the received location
                        .zoom(15)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }


        // Add a draggable marker at the chosen position.
        LatLng lugar = new LatLng(cor1, cor2);
        marcador =
                mMap.addMarker(new MarkerOptions().position(lugar).draggable(true));

        // Kept as strings, the form in which Mapa passes them on.
        lat = String.valueOf(marcador.getPosition().latitude);
        lon = String.valueOf(marcador.getPosition().longitude);
        Log.e("COORDENADAS", lat+lon);

        Geocoder geocoder;
        List<Address> addresses = null;
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Asks for at most one result; an IOException, such as when the geocoder service
            // cannot be reached, leaves addresses null.
            addresses = geocoder.getFromLocation(marcador.getPosition().latitude, marcador.getPosition().longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no network or no known address for the position, the address stays empty.
        direccion = "";
        if (addresses != null && !addresses.isEmpty()) {
            direccion = addresses.get(0).getAddressLine(0);

            // Keeps only the text before the first comma, so "A 12, B, C" becomes "A 12"; a line
            // with no comma is kept whole.
            String[] part = direccion.split(",");
            direccion = part[0];
        }
        Log.e("ADDRESS", direccion);

        // Only onMarkerDragEnd changes the shared fields, so during a drag lat, lon and direccion
        // still describe the previous position.
        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                Toast.makeText(AddGrupoMapa.this, "Empezó a mover la dirección",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // marcador is the only marker added here, so its position is the dragged marker's
                // final position.
                lat = String.valueOf(marcador.getPosition().latitude);
                lon = String.valueOf(marcador.getPosition().longitude);
                Log.e("COORDENADAS", lat+lon);

                Geocoder geocoder;
                List<Address> addresses = null;
                geocoder = new Geocoder(AddGrupoMapa.this, Locale.getDefault());

                try {
                    // Same single-result lookup as in onMapReady; on failure the address below
                    // becomes empty.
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
            public void onMarkerDrag(Marker marker) {
                System.out.println("Dragging");
            }
        });
    }
}
