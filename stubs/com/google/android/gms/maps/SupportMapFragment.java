/*
 * Stand-in for Google Maps' SupportMapFragment (see GoogleMap): an android.support fragment
 * holding a MapView.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private MapView vista;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vista = new MapView(inflater.getContext());
        return vista;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        vista.onDestroy();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Before onCreateView, vista is null here; the library instead keeps the callback until
        // the map is ready.
        vista.getMapAsync(callback);
    }
}
