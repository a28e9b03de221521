/*
 * Stand-in for Google Maps' MapView (see GoogleMap): a plain view whose map is handed to the
 * callback on the main thread, unless the view was destroyed first.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap mapa;
    private boolean destruido;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(232, 240, 216));
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destruido) {
                    return;
                }
                if (mapa == null) {
                    mapa = new GoogleMap(MapView.this);
                }
                callback.onMapReady(mapa);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        destruido = true;
    }

    public void onLowMemory() {
    }
}
