/*
 * Stand-in for Google Maps' BitmapDescriptor (see com.google.android.gms.maps.GoogleMap): a
 * marker's icon, as a bitmap or a drawable resource.
 */
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int recurso;

    BitmapDescriptor(Bitmap bitmap, int recurso) {
        this.bitmap = bitmap;
        this.recurso = recurso;
    }

    public Bitmap getBitmap(Resources res) {
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(res, recurso);
    }
}
