/*
 * Drives publishing end to end: a map screen (AddMapa or AddGrupoMapa) opened from Principal's
 * action, the place confirmed with btn_check, then the form it starts. A Geocoder shadow returns a
 * settable address list or throws IOException when it is null; the @Before step grants location,
 * simulates a GPS fix at -16.5, -68.13, sets a default address and stores a user. The tests
 * publish a lost, an adoption and a found pet and share each card, register an organization at a
 * dragged place after one failed send, and cover a map with no location permission and no address.
 */
package com.dalrobex.roaf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrobex.roaf.activities.AddGrupo;
import com.dalrobex.roaf.activities.AddGrupoMapa;
import com.dalrobex.roaf.activities.AddMapa;
import com.dalrobex.roaf.activities.AddMascota;
import com.dalrobex.roaf.activities.Principal;
import com.dalrobex.roaf.shared.SharedAdopcion;
import com.dalrobex.roaf.shared.SharedEncontrado;
import com.dalrobex.roaf.shared.SharedPerdido;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a pet and registering an organization: the place on the map, then the form. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PublicarTest.Geocodificador.class)
public class PublicarTest extends PruebaRoaf {

    /** The host's geocoder: the same answer for every Geocoder the app makes, none without network. */
    @Implements(Geocoder.class)
    public static class Geocodificador {
        /**
         * Static so a test can change the answer between steps; null makes geocoding fail as if
         * offline.
         */
        static List<Address> direcciones;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (direcciones == null) {
                throw new IOException("sin red");
            }
            return direcciones;
        }
    }

    @Before
    public void hostYUsuario() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-16.5);
        aqui.setLongitude(-68.13);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(aqui);
        // The form later receives "Av. 6 de Agosto 2000" as DIRECCION, so only the part before the
        // comma reaches it.
        direccion("Av. 6 de Agosto 2000, La Paz");
        // Stored user, phone, country and city; the shared card later shows Ana and 70011223.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("USER", "Ana")
                .putString("FONO_USER", "70011223").putString("PAIS", "bo").putString("CIUDAD", "La Paz").commit();
    }

    private static void direccion(String linea) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, linea);
        Geocodificador.direcciones = Collections.singletonList(address);
    }

    /** Opens the map screen from Principal's action and confirms the place it shows. */
    private static Intent lugar(int accion, Class<? extends FragmentActivity> pantalla) {
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        shadowOf(principal).clickMenuItem(accion);
        FragmentActivity mapa = Robolectric.buildActivity(pantalla, shadowOf(principal).getNextStartedActivity()).setup().get();
        ViewGroup vista = (ViewGroup) mapa.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // Waits until the map fragment's view holds one child, the marker that arrastrar moves.
        esperar(() -> vista.getChildCount() == 1);
        // Only the organization map changes the address and drags the marker 300 px right, so its
        // form gets a new address and a larger longitude.
        if (pantalla == AddGrupoMapa.class) {
            direccion("Calle Jaén 5, La Paz");
            arrastrar(vista.getChildAt(0), 300);
        }
        mapa.findViewById(R.id.btn_check).performClick();
        return shadowOf(mapa).getNextStartedActivity();
    }

    private static void arrastrar(View marcador, float dx) {
        long t = SystemClock.uptimeMillis();
        // DOWN at (0, 0), MOVE and UP at (dx, 0), all stamped with the same time t.
        marcador.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        marcador.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, dx, 0, 0));
        marcador.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, dx, 0, 0));
    }

    private static void foto(Activity form) {
        form.findViewById(R.id.btn_foto).performClick();
        // Answers the camera request started by btn_foto with a 24x24 thumbnail in "data".
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888)));
    }

    private static void escribir(Activity form, int campo, String texto) {
        ((EditText) form.findViewById(campo)).setText(texto);
    }

    /**
     * tipo is the spinner position: 0 is stored as "Perdido", 1 as "Adopción", 2 goes to the
     * found-pet list. A null name first checks the empty-name error, then uses Lola.
     */
    private Intent publicar(int tipo, String nombre) {
        Intent intent = lugar(R.id.accion_publicar, AddMapa.class);
        assertEquals(AddMascota.class.getName(), intent.getComponent().getClassName());
        assertEquals("Av. 6 de Agosto 2000", intent.getStringExtra("DIRECCION"));
        // LAT is a string extra built from the simulated fix.
        assertEquals("-16.5", intent.getStringExtra("LAT"));

        AddMascota form = Robolectric.buildActivity(AddMascota.class, intent).setup().get();
        assertTrue(textos(form).contains("Av. 6 de Agosto 2000"));
        ((Spinner) form.findViewById(R.id.spin_tipo)).setSelection(tipo);
        escribir(form, R.id.txt_raza, "Mestizo");
        escribir(form, R.id.txt_color, "Negro");
        escribir(form, R.id.txt_nota, "Collar rojo");
        foto(form);
        if (nombre == null) {
            form.findViewById(R.id.fab).performClick();
            assertEquals("Campo requerido", ((EditText) form.findViewById(R.id.txt_nombre)).getError());
            nombre = "Lola";
        }
        escribir(form, R.id.txt_nombre, nombre);
        form.findViewById(R.id.fab).performClick();
        // Waits for the upload; the form then has started the shareable card, which is returned.
        esperar(form::isFinishing);
        return shadowOf(form).getNextStartedActivity();
    }

    private static void compartir(Activity tarjeta) {
        File captura = new File(Environment.getExternalStorageDirectory(), "Pictures/screenshot0.png");
        captura.getParentFile().mkdirs();
        // Deleted first, so a non-empty file after the click proves this card wrote it.
        captura.delete();
        tarjeta.findViewById(R.id.fab).performClick();
        assertTrue(captura.length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(tarjeta).getNextStartedActivity().getAction());
    }

    @Test
    public void publicaPerdidoAdopcionYEncontradoYCadaUnoSaleEnSuPestanha() {
        Intent perdido = publicar(0, null);
        assertEquals(1, servidor.mascotas.size());
        assertEquals(SharedPerdido.class.getName(), perdido.getComponent().getClassName());
        Activity tarjeta = Robolectric.buildActivity(SharedPerdido.class, perdido).setup().get();
        assertTrue(textos(tarjeta).containsAll(java.util.List.of("Lola", "Negro", "Mestizo", "Collar rojo", "Ana", "70011223")));
        compartir(tarjeta);

        Intent adopcion = publicar(1, "Michi");
        assertEquals(SharedAdopcion.class.getName(), adopcion.getComponent().getClassName());
        compartir(Robolectric.buildActivity(SharedAdopcion.class, adopcion).setup().get());

        // An empty name still publishes a found pet: the form finishes and a SharedEncontrado card
        // follows.
        Intent encontrado = publicar(2, "");
        assertEquals(SharedEncontrado.class.getName(), encontrado.getComponent().getClassName());
        compartir(Robolectric.buildActivity(SharedEncontrado.class, encontrado).setup().get());

        // Index 0 is the lost pet and 1 the adoption; the found pet is recorded apart, in
        // encontrados, with c_pais.
        JsonObject m = servidor.mascotas.get(0).getAsJsonObject();
        assertEquals("Perdido", m.get("m_tipo").getAsString());
        assertEquals("-68.13", m.get("m_long").getAsString());
        assertEquals("Adopción", servidor.mascotas.get(1).getAsJsonObject().get("m_tipo").getAsString());
        assertEquals("bo", servidor.encontrados.get(0).getAsJsonObject().get("c_pais").getAsString());

        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        // Each of tabs 0 to 2 must show exactly one row, since each type was published once.
        for (int pestanha = 0; pestanha < 3; pestanha++) {
            ListView lista = pestanha(principal, pestanha).findViewById(R.id.lista_encontrados);
            esperar(() -> lista.getAdapter() != null && lista.getChildCount() == 1);
            assertTrue(textos(lista.getChildAt(0)).contains("Mestizo"));
        }
    }

    @Test
    public void registraUnaOrganizacionEnElLugarArrastrado() throws Exception {
        Intent intent = lugar(R.id.accion_organizacion, AddGrupoMapa.class);
        assertEquals(AddGrupo.class.getName(), intent.getComponent().getClassName());
        assertEquals("Calle Jaén 5", intent.getStringExtra("DIRECCION"));
        // Dragging right raises the longitude above the fix's -68.13.
        assertTrue(Double.parseDouble(intent.getStringExtra("LONG")) > -68.13);

        AddGrupo form = Robolectric.buildActivity(AddGrupo.class, intent).setup().get();
        escribir(form, R.id.txt_fono, "2441122");
        foto(form);
        form.findViewById(R.id.fab).performClick();
        assertEquals("Campo requerido", ((EditText) form.findViewById(R.id.txt_nombre)).getError());
        escribir(form, R.id.txt_nombre, "Patitas");
        // With the server stopped the form shows the error and stays open; the property is then
        // restored and the same form resubmitted.
        sinServidor();
        form.findViewById(R.id.fab).performClick();
        esperar(() -> textos(form).contains("Error de conexion, los datos no se enviaron"));
        assertFalse(form.isFinishing());
        System.setProperty("roaf.servidor", servidor.url());
        form.findViewById(R.id.fab).performClick();
        esperar(form::isFinishing);

        JsonObject org = servidor.organizaciones.get(0).getAsJsonObject();
        assertEquals("Patitas", org.get("o_nombre").getAsString());
        // "Refugio" is sent though the test never picks a type.
        assertEquals("Refugio", org.get("o_tipo").getAsString());
        assertEquals("Calle Jaén 5", org.get("o_direccion").getAsString());
        assertEquals("bo", org.get("o_pais").getAsString());
    }

    @Test
    public void sinPermisoNiDireccionElLugarQuedaEnLasCoordenadasRecibidas() {
        // Without location the map places its marker at the LAT and LONG extras, passed here as
        // doubles.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        for (Class<? extends FragmentActivity> pantalla : List.of(AddMapa.class, AddGrupoMapa.class)) {
            // An empty list gives no address at first; null then makes geocoding after the drag
            // throw.
            Geocodificador.direcciones = Collections.emptyList();
            Intent recibido = new Intent(app(), pantalla).putExtra("LAT", -17.39).putExtra("LONG", -66.15);
            FragmentActivity mapa = Robolectric.buildActivity(pantalla, recibido).setup().get();
            ViewGroup vista = (ViewGroup) mapa.getSupportFragmentManager().findFragmentById(R.id.map).getView();
            esperar(() -> vista.getChildCount() == 1);
            Geocodificador.direcciones = null;
            arrastrar(vista.getChildAt(0), 300);
            mapa.findViewById(R.id.btn_check).performClick();

            Intent form = shadowOf(mapa).getNextStartedActivity();
            // The horizontal drag keeps latitude at "-17.39" and raises longitude; DIRECCION is ""
            // on both screens.
            assertEquals("-17.39", form.getStringExtra("LAT"));
            assertTrue(Double.parseDouble(form.getStringExtra("LONG")) > -66.15);
            assertEquals("", form.getStringExtra("DIRECCION"));
        }
    }
}
