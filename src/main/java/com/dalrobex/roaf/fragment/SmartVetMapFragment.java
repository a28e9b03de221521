/*
 * Shows a Google map of fixed veterinary clinics and pet feeding points, and lets the user call a
 * clinic from its marker. onCreateView inflates the layout, drives the MapView by hand and asks
 * for the map asynchronously. When the map is ready, the callback adds ten clinic markers and
 * seven feeding-point markers and registers this fragment as the marker click listener. With
 * location permission, it also centers the camera on the last known position. Right after the
 * async request, a guided tour over three text views starts and CALL_PHONE is requested. A tap on
 * a clinic marker raises a Snackbar whose action dials through llamar, which re-checks CALL_PHONE
 * first, and the lifecycle overrides forward each event to the MapView.
 */
package com.dalrobex.roaf.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalrobex.roaf.R;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Holds the map and marker references across callbacks. onMapReady fills googleMap and the marker
 * fields, and onMarkerClick compares the tapped marker against the clinic fields with equals to
 * pick a phone number. All marker fields stay null until the map is ready.
 */
public class SmartVetMapFragment extends Fragment implements GoogleMap.OnMarkerClickListener{
    /**
     * A MapView does not follow the fragment lifecycle by itself, so onCreateView and the
     * overrides below forward each event to it.
     */
    MapView mMapView;
    private GoogleMap googleMap;
    /**
     * mvet1 to mvet10 are clinics, and each has a branch in onMarkerClick. mcom1 to mcom7 are
     * feeding points that are only stored, with no branch there.
     */
    private Marker mvet1,mvet2,mvet3,mvet4,mvet5,mvet6,mvet7,mvet8,mvet9,mvet10,mcom1,mcom2,mcom3,mcom4,mcom5,mcom6,mcom7;
    FloatingActionButton fab;
    /**
     * Anchor views for the three tour steps, which presentShowcaseSequence highlights in this
     * order.
     */
    TextView guide_map,guide_map2,guide_map3;
    /**
     * Key under which the showcase library records that the tour was completed, so a different
     * value shows the tour again to users who already saw it.
     */
    private static final String SHOWCASE_ID = "MapaVet";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_smartvetmap_fragment, container, false);

        guide_map = (TextView)rootView.findViewById(R.id.guide_map);
        guide_map2 = (TextView)rootView.findViewById(R.id.guide_map2);
        guide_map3 = (TextView)rootView.findViewById(R.id.guide_map3);

        // savedInstanceState goes to the MapView so it can restore its own state, and its onCreate
        // has to come before any other MapView call.
        mMapView = (MapView) rootView.findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);

        // Resumes the map at once so it can render right after creation. Later resumes reach it
        // through the onResume override below.
        mMapView.onResume();

        // Prepares the Maps factories, such as BitmapDescriptorFactory, before any marker icon is
        // built. A failure is only printed, and the view is still returned.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback runs later on the main thread, after onCreateView has returned. So the tour
        // and the permission request below start before any marker exists.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                // Stored in the field. The rest of this callback uses googleMap and mMap
                // interchangeably, because they refer to the same object.
                googleMap = mMap;

                // For showing a move to my location button
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Either fine or coarse location is enough to show the blue dot and the
                    // my-location button.
                    googleMap.setMyLocationEnabled(true);
                }
                // Markers and the click listener are set up with or without the location permission.
                {
                    // Setting a click event handler for the markers
                    googleMap.setOnMarkerClickListener(SmartVetMapFragment.this);

                    // Clinic icons are scaled to 90 by 90 pixels from marker_vet, while feeding
                    // points use marker_fd at its resource size.
                    int height = 90;
                    int width = 90;
                    // The cast requires marker_vet to be a bitmap resource. A vector or shape
                    // drawable would throw ClassCastException here.
                    BitmapDrawable bitmapdraw = (BitmapDrawable)getResources().getDrawable(R.drawable.marker_vet);
                    Bitmap b = bitmapdraw.getBitmap();
                    // With filter set to false, scaling uses nearest-neighbour sampling, and this
                    // one scaled bitmap is reused for all ten clinic icons.
                    Bitmap smallMarker = Bitmap.createScaledBitmap(b, width, height, false);

                    //Marcadatores  de Veterinarias.
                    LatLng semevet = new LatLng(-16.499749,-68.125257);
                    // Each clinic marker gets its own field because onMarkerClick identifies a
                    // clinic only by comparing against these fields. Adding a clinic takes a
                    // field, a marker here and a branch there.
                    mvet1 = googleMap.addMarker(new MarkerOptions()
                            .position(semevet)
                            .title("Semevet")
                            .snippet("Av. Simon Bolivar s/n, Miraflores")
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                    LatLng urgenciasvet = new LatLng(-16.539975,-68.077203);
                    mvet2 = googleMap.addMarker(new MarkerOptions()
                            .position(urgenciasvet)
                            .title("Urgencias Veterinarias")
                            .snippet("Av. Montenegro 1557, San Miguel")
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                    LatLng vetcenvet = new LatLng(-16.521790,-68.085339);
                    mvet3 = googleMap.addMarker(new MarkerOptions()
                            .position(vetcenvet)
                            .title("Cenvet")
                            .snippet("Av. Villegas 9, Irpavi")
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                    LatLng vetkoala = new LatLng(-16.523294,-68.085930);
                    mvet4 = googleMap.addMarker(new MarkerOptions()
                            .position(vetkoala)
                            .title("Veterinaria Koala")
                            .snippet("Av. Braulio Vera 6562, Irpavi")
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                    LatLng vetdiagnovet = new LatLng(-16.541108,-68.072256);
                    mvet5 = googleMap.addMarker(new MarkerOptions()
                            .position(vetdiagnovet)
                            .title("Veterinaria Diagno Vet")
                            .snippet("Calle 25 Arturo Fortun Sanjinez, Los Pinos")
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                    LatLng vetamericana = new LatLng(-16.532045,-68.072404);
                    mvet6 = googleMap.addMarker(new MarkerOptions()
                            .position(vetamericana)
                            .title("Clinica Veterinaria Americana II")
                            .snippet("Calle 16 s/n, Cota Cota")
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                    LatLng vetsanarabitos = new LatLng(-16.545319,-68.073064);
                    mvet7 = googleMap.addMarker(new MarkerOptions()
                            .position(vetsanarabitos)
                            .title("Veterinaria Sana Rabitos")
                            .snippet("Av. Jose Aguirre Acha 1520, Los Pinos")
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                    LatLng vetelbuenpastor = new LatLng(-16.496446,-68.121884);
                    mvet8 = googleMap.addMarker(new MarkerOptions()
                            .position(vetelbuenpastor)
                            .title("Veterinaria El Buen Pastor")
                            .snippet("Edificio Rafaela, Av. Estados Unidos 1329, Miraflores")
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                    LatLng vethococospa = new LatLng(-16.511654,-68.129273);
                    mvet9 = googleMap.addMarker(new MarkerOptions()
                            .position(vethococospa)
                            .title("Clinica Veterinaria Hocico Spa")
                            .snippet("Av. Ecuador 2434, Sopocachi")
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                    LatLng vetamerica = new LatLng(-16.507204,-68.129503);
                    mvet10 = googleMap.addMarker(new MarkerOptions()
                            .position(vetamerica)
                            .title("Clinica Veterinaria America")
                            .snippet("Calle Aspiazu s/n, Sopocachi")
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));

                    //Marcadores de Comederos
                    LatLng com1 = new LatLng(-16.511773,-68.122505);
                    // Feeding points share one title and icon, and differ only in position and
                    // snippet.
                    mcom1 = googleMap.addMarker(new MarkerOptions()
                            .position(com1)
                            .title("Comedero de mascotas")
                            .snippet("Calle Gosalvez, Sopocachi")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_fd)));
                    LatLng com2 = new LatLng(-16.529483,-68.087528);
                    mcom2 = googleMap.addMarker(new MarkerOptions()
                            .position(com2)
                            .title("Comedero de mascotas")
                            .snippet("Calle 2 Esq. Gaspar Jurado, Irpavi")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_fd)));
                    LatLng com3 = new LatLng(-16.496656,-68.125675);
                    mcom3 = googleMap.addMarker(new MarkerOptions()
                            .position(com3)
                            .title("Comedero de mascotas")
                            .snippet("Av. Saavedra s/n, Miraflores")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_fd)));
                    LatLng com4 = new LatLng(-16.497042,-68.126590);
                    mcom4 = googleMap.addMarker(new MarkerOptions()
                            .position(com4)
                            .title("Comedero de mascotas")
                            .snippet("Av. Saavedra s/n, Miraflores")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_fd)));
                    LatLng com5 = new LatLng(-16.497280,-68.127771);
                    mcom5 = googleMap.addMarker(new MarkerOptions()
                            .position(com5)
                            .title("Comedero de mascotas")
                            .snippet("Av. Saavedra esq. Casimiro Corrales")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_fd)));
                    LatLng com6 = new LatLng(-16.496757,-68.128045);
                    mcom6 = googleMap.addMarker(new MarkerOptions()
                            .position(com6)
                            .title("Comedero de mascotas")
                            .snippet("Av. Tezada Sorzano s/n")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_fd)));
                    LatLng com7 = new LatLng(-16.496289,-68.126613);
                    mcom7 = googleMap.addMarker(new MarkerOptions()
                            .position(com7)
                            .title("Comedero de mascotas")
                            .snippet("Av. tejada Sorzano s/n")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_fd)));


                    // Unlike the first check, this one needs fine location and API 23 or newer. On
                    // older devices, or with only coarse permission, the camera stays at its
                    // default position.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mMap.setMyLocationEnabled(true);
                        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                        Criteria criteria = new Criteria();
                        // With enabledOnly set to false, getBestProvider may name a provider that
                        // is switched off. Its last fix is null when none is cached, hence the
                        // null check below.
                        Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
                        if (location != null) {
                            // Two animations toward the same point follow each other: first zoom
                            // 17, then the CameraPosition with zoom 15. A new animateCamera call
                            // stops one that is still running, so the view normally settles at
                            // zoom 15.
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17));
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(new LatLng(location.getLatitude(), location.getLongitude()))      // Sets the center of the map to location user
                                    .zoom(15)
                                    .build();                   // Creates a CameraPosition from the builder
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }

                    }
                }
            }
        });
        // Starts the tour here, since its three anchor views already exist after inflation.
        presentShowcaseSequence();
        // Asks on view creation, so a later tap on Llamar usually finds the permission already
        // granted.
        requestCallPermission();
        return rootView;
    }
    // Asks for CALL_PHONE when it is not granted yet
    public  void requestCallPermission() {
        // The request goes through the activity with request code 10, so its result callback is
        // delivered to the activity's onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 10);

        }
    }
    // ACTION_CALL throws SecurityException without CALL_PHONE, so the permission is asked again
    private void llamar(Intent callIntent) {
        // Re-checked at tap time because the permission may have been denied or revoked since
        // creation. Without it no call is placed and the request is raised again, though the
        // system can skip the dialog if the user chose not to be asked.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        } else {
            requestCallPermission();
        }
    }

    private void presentShowcaseSequence(){
        // One config is shared by all three steps.
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(),SHOWCASE_ID);
        sequence.setConfig(config);
        // First step, anchored at guide_map. Each step waits for its OK button before the next one
        // appears.
        sequence.addSequenceItem(guide_map,
                "Bienvenido a MapaVet! \n Encuentra a veterinarias cerca de tu ubicación, además de los puntos de ayuda para animales!", "OK");
        sequence.addSequenceItem(guide_map2,
                "Una vez que seleccionas un punto de interés, puedes presionar el botón de navegación " +
                        "para obtener indicaciones de cómo llegar.", "OK");
        sequence.addSequenceItem(guide_map3,
                "Para llamar a un veterinario, al presionar su punto de interés, aquí encontrarás el " +
                        "boton para contactarte.", "OK");
        // When the sequence under SHOWCASE_ID was already completed, start shows nothing.
        sequence.start();

    }

    /**
     * Each lifecycle override calls super first and then mirrors the event into mMapView, which
     * keeps the map's rendering and location updates in step with the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Frees the map's resources together with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Lets the map drop its caches when the system is short of memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Checks the tapped marker against each clinic field in turn, with separate ifs. At most one
     * can match, since each Marker object is distinct. For example, tapping the Cenvet marker
     * matches mvet3 and offers to dial tel:70000003, while feeding-point markers match no branch.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        if (marker.equals(mvet1)){
            // setDuration(10000) overrides LENGTH_LONG and keeps the bar up for ten seconds.
            // getView() is the root view returned by onCreateView.
            Snackbar.make(getView(), "Contactarse con este veterinario?", Snackbar.LENGTH_LONG).setDuration(10000)
                    .setAction("Llamar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_CALL dials right away, without an intermediate dialer screen.
                            // Without CALL_PHONE, llamar asks for it instead.
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            // The tel: URI carries the number to dial. Each clinic branch differs
                            // only in its marker field and this number.
                            callIntent.setData(Uri.parse("tel:70000001"));
                            llamar(callIntent);
                        }
                    }).show();
        }
        // The same pattern repeats for mvet2 through mvet10, with only the field and the number
        // changing.
        if(marker.equals(mvet2)){
            Snackbar.make(getView(), "Contactarse con este veterinario?", Snackbar.LENGTH_LONG).setDuration(10000)
                    .setAction("Llamar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:70000002"));
                            llamar(callIntent);
                        }
                    }).show();
        }
        if(marker.equals(mvet3)){
            Snackbar.make(getView(), "Contactarse con este veterinario?", Snackbar.LENGTH_LONG).setDuration(10000)
                    .setAction("Llamar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:70000003"));
                            llamar(callIntent);
                        }
                    }).show();
        }
        if(marker.equals(mvet4)){
            Snackbar.make(getView(), "Contactarse con este veterinario?", Snackbar.LENGTH_LONG).setDuration(10000)
                    .setAction("Llamar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:70000004"));
                            llamar(callIntent);
                        }
                    }).show();
        }
        if(marker.equals(mvet5)){
            Snackbar.make(getView(), "Contactarse con este veterinario?", Snackbar.LENGTH_LONG).setDuration(10000)
                    .setAction("Llamar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:70000005"));
                            llamar(callIntent);
                        }
                    }).show();
        }
        if(marker.equals(mvet6)){
            Snackbar.make(getView(), "Contactarse con este veterinario?", Snackbar.LENGTH_LONG).setDuration(10000)
                    .setAction("Llamar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:70000006"));
                            llamar(callIntent);
                        }
                    }).show();
        }
        if(marker.equals(mvet7)){
            Snackbar.make(getView(), "Contactarse con este veterinario?", Snackbar.LENGTH_LONG).setDuration(10000)
                    .setAction("Llamar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:70000007"));
                            llamar(callIntent);
                        }
                    }).show();
        }
        if(marker.equals(mvet8)){
            Snackbar.make(getView(), "Contactarse con este veterinario?", Snackbar.LENGTH_LONG).setDuration(10000)
                    .setAction("Llamar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:70000008"));
                            llamar(callIntent);
                        }
                    }).show();
        }
        if(marker.equals(mvet9)){
            Snackbar.make(getView(), "Contactarse con este veterinario?", Snackbar.LENGTH_LONG).setDuration(10000)
                    .setAction("Llamar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:70000009"));
                            llamar(callIntent);
                        }
                    }).show();
        }
        // Last clinic branch. A tap on any other marker falls through with no Snackbar.
        if(marker.equals(mvet10)){
            Snackbar.make(getView(), "Contactarse con este veterinario?", Snackbar.LENGTH_LONG).setDuration(10000)
                    .setAction("Llamar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:70000010"));
                            llamar(callIntent);
                        }
                    }).show();
        }
        // Returning false lets the map apply its default behavior: it opens the info window with
        // title and snippet and moves the camera to the marker. This happens for clinics and
        // feeding points alike.
        return false;
    }
    public void MyUndoListener(){

    }
}
