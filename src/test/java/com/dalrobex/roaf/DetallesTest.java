/*
 * Drives the three detail screens under Robolectric and checks the intents they start. A lost
 * pet's call goes through a confirm snackbar, then a permission request; after one denial and with
 * the rationale flag set, the retry also shows an explanatory toast, and only once CALL_PHONE is
 * granted does the same path yield ACTION_CALL to the listing's phone. Sharing an adoption first
 * requests WRITE_EXTERNAL_STORAGE, and once it is granted writes a PNG screenshot and opens a
 * chooser. The map test publishes through ListasTest's helpers, so the detail intent comes from a
 * real list row.
 */
package com.dalrobex.roaf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dalrobex.roaf.activities.DetalleAdopcion;
import com.dalrobex.roaf.activities.DetalleMapa;
import com.dalrobex.roaf.activities.DetallePerdido;
import com.dalrobex.roaf.activities.Principal;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The details of a listing: its call, its shared screenshot and, for a lost pet, its map. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetallesTest extends PruebaRoaf {
    /**
     * Action of the intent Robolectric records when an activity requests runtime permissions;
     * PrincipalTest reuses it to recognize a request.
     */
    static final String PEDIR_PERMISO = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * Same extra names a lost-pet list row passes (ListasTest checks them), with a 16x8 bitmap as
     * the photo.
     */
    private static Intent perdido() {
        return new Intent(app(), DetallePerdido.class)
                .putExtra("ID_PERDIDO", "4").putExtra("P_NOMBRE", "Lola").putExtra("P_FONO", "70011223")
                .putExtra("P_LAT", "-16.5").putExtra("P_LONG", "-68.1")
                .putExtra("P_IMAGEN", Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888));
    }

    /**
     * Taps call, checks the confirmation snackbar, taps its action and returns whatever that
     * started: the permission request while CALL_PHONE is missing, the call itself once it is
     * granted.
     */
    private static Intent llamar(Activity detalle) {
        detalle.findViewById(R.id.fab_share_encontre).performClick();
        assertTrue(textos(detalle).contains("Desea contactarse con este usuario? Recuerde brindar ayuda"));
        detalle.findViewById(android.support.design.R.id.snackbar_action).performClick();
        return shadowOf(detalle).getNextStartedActivity();
    }

    @Test
    public void llamarPideElPermisoYLuegoLlamaAlFonoDelAviso() {
        DetallePerdido detalle = Robolectric.buildActivity(DetallePerdido.class, perdido()).setup().get();
        assertTrue(textos(detalle).contains("Lola"));
        Intent pedido = llamar(detalle);
        assertEquals(PEDIR_PERMISO, pedido.getAction());
        // The request intent does not name the permission, so it is read from the shadow's last
        // request.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detalle).getLastRequestedPermission().requestedPermissions[0]);
        // The refusal is delivered as an activity result, so the activity has seen a denial before
        // the second attempt.
        negarPermiso(detalle, pedido, Manifest.permission.CALL_PHONE);
        // With the rationale flag set, the second attempt must show the explanatory toast and
        // still request again.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        assertEquals(PEDIR_PERMISO, llamar(detalle).getAction());
        assertEquals("Roaf Pet necesita el permiso de llamadas para contactar al usuario", ShadowToast.getTextOfLatestToast());

        // Granting at application level lets the third attempt pass the check with no further
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent llamada = llamar(detalle);
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:70011223", llamada.getDataString());
    }

    @Test
    public void compartirPideEscribirYGuardaLaCapturaYAbreElSelector() throws Exception {
        // Read is granted up front, so write is the only missing permission and the first click
        // must request it.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File captura = new File(Environment.getExternalStorageDirectory(), "Pictures/screenshot0.png");
        captura.getParentFile().mkdirs();
        Intent intent = new Intent(app(), DetalleAdopcion.class).putExtra("A_NOMBRE", "Michi")
                .putExtra("A_IMAGEN", Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888));
        DetalleAdopcion detalle = Robolectric.buildActivity(DetalleAdopcion.class, intent).setup().get();

        detalle.findViewById(R.id.fab_share_detalle).performClick();
        assertEquals(PEDIR_PERMISO, shadowOf(detalle).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detalle).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing is written while write permission is missing.
        assertFalse(captura.exists());

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detalle.findViewById(R.id.fab_share_detalle).performClick();

        byte[] png = Files.readAllBytes(captura.toPath());
        // Comparing the first four bytes with the PNG signature proves a real PNG was written, not
        // just a non-empty file.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(png, 4));
        Intent selector = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", envio.getType());
        assertEquals("file://" + captura.getPath(), envio.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Sharing also finishes the detail activity after starting the chooser.
        assertTrue(detalle.isFinishing());
    }

    @Test
    public void elMapaMuestraALaMascotaEnSuLugar() throws Exception {
        // One Bolivian lost pet, so tab 0 has exactly one row and row 0 is Lola.
        ListasTest.publicar("Perdido", "Lola", "bo");
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        Intent fila = ListasTest.tocar(principal, ListasTest.lista(principal, 0), 0);
        DetallePerdido detalle = Robolectric.buildActivity(DetallePerdido.class, fila).setup().get();
        detalle.findViewById(R.id.fab_mapa).performClick();
        assertEquals(PEDIR_PERMISO, shadowOf(detalle).getNextStartedActivity().getAction());

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        detalle.findViewById(R.id.fab_mapa).performClick();
        Intent intent = shadowOf(detalle).getNextStartedActivity();
        assertEquals(DetalleMapa.class.getName(), intent.getComponent().getClassName());

        DetalleMapa mapa = Robolectric.buildActivity(DetalleMapa.class, intent).setup().get();
        GoogleMap[] google = new GoogleMap[1];
        ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> google[0] = m);
        esperar(() -> google[0] != null);
        assertTrue(textos(mapa).contains("Lola"));
        // The camera target matches the coordinates publicar sent, -16.5 and -68.1, within 1e-9.
        assertEquals(-16.5, google[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(-68.1, google[0].getCameraPosition().target.longitude, 1e-9);
    }
}
