/*
 * Checks Principal's main screen. Reached from AddDatos with a stored user, it shows six tabs,
 * requests location, and its three menu actions start Galeria, AddMapa and AddGrupoMapa, the last
 * with the user's id and name. The vet map tab fills with markers even with location denied, and
 * calls a vet only once CALL_PHONE is granted. The dog (4) and cat (5) symptom tabs switch the
 * picture on each tap and show the selection text.
 */
package com.dalrobex.roaf;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrobex.roaf.activities.AddDatos;
import com.dalrobex.roaf.activities.AddGrupoMapa;
import com.dalrobex.roaf.activities.AddMapa;
import com.dalrobex.roaf.activities.Galeria;
import com.dalrobex.roaf.activities.Principal;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, the vet map, the symptom picker and its actions. */
public class PrincipalTest extends PruebaRoaf {

    @Test
    public void desdeAddDatosMuestraLasPestanhasYSusAccionesAbrenCadaPantalla() {
        // With firstTimeRun false and a stored user, AddDatos starts an activity at once; that
        // intent is used to build Principal.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("firstTimeRun", false).putString("USER", "Ana").putString("ID_USER", "u1").commit();
        AddDatos datos = Robolectric.buildActivity(AddDatos.class).setup().get();
        Intent intent = shadowOf(datos).getNextStartedActivity();
        Principal principal = Robolectric.buildActivity(Principal.class, intent).setup().get();

        TabLayout tabs = principal.findViewById(R.id.tabs);
        assertEquals(6, tabs.getTabCount());
        assertEquals("Perdidos", tabs.getTabAt(0).getText());
        assertEquals("Gato", tabs.getTabAt(5).getText());
        // Location is the permission Principal requests on start.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(principal).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(principal).clickMenuItem(R.id.accion_galeria);
        assertEquals(Galeria.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
        shadowOf(principal).clickMenuItem(R.id.accion_publicar);
        assertEquals(AddMapa.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
        shadowOf(principal).clickMenuItem(R.id.accion_organizacion);
        Intent grupo = shadowOf(principal).getNextStartedActivity();
        assertEquals(AddGrupoMapa.class.getName(), grupo.getComponent().getClassName());
        assertEquals("u1", grupo.getStringExtra("ID_USUARIO"));
        assertEquals("Ana", grupo.getStringExtra("USER"));
    }

    @Test
    public void elMapaVetMuestraSusMarcadoresSinPermisoYLlamaAlVeterinarioConElPermiso() {
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        // Denies the location request made at start, so the vet map runs without location.
        negarPermiso(principal, shadowOf(principal).getNextStartedActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        ViewGroup marcadores = pestanha(principal, 3).findViewById(R.id.mapView);
        // Waits until the map view holds the marker count this test expects; child 1 is the marker
        // tapped below.
        esperar(() -> marcadores.getChildCount() == 17);
        // Once the map has loaded Principal requests CALL_PHONE; denying it means the first call
        // attempt must request again.
        negarPermiso(principal, shadowOf(principal).getNextStartedActivity(), Manifest.permission.CALL_PHONE);

        // Tapping a marker asks for confirmation; confirming without permission yields another
        // request instead of a call.
        marcadores.getChildAt(1).performClick();
        assertTrue(textos(principal).contains("Contactarse con este veterinario?"));
        principal.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(DetallesTest.PEDIR_PERMISO, shadowOf(principal).getNextStartedActivity().getAction());

        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        marcadores.getChildAt(1).performClick();
        principal.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent llamada = shadowOf(principal).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        // The phone number is that of the vet behind marker child 1.
        assertEquals("tel:70000002", llamada.getDataString());
    }

    /**
     * Taps a body-part button, runs pending main-looper work, then checks the selection text
     * anywhere in the window and the drawable resource the picture came from.
     */
    private static void tocar(View sintomas, int boton, String seleccion, int imagen) {
        sintomas.findViewById(boton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(textos(sintomas.getRootView()).contains(seleccion));
        ImageView smart = sintomas.findViewById(R.id.img_smart);
        assertEquals(imagen, shadowOf(smart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void losSintomasGuardanTresEleccionesYLaImagenSigueAlToque() {
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        View perro = pestanha(principal, 4);
        // Before any tap the dog picture is the skin one.
        assertEquals(R.drawable.perro_piel, shadowOf(((ImageView) perro.findViewById(R.id.img_smart)).getDrawable()).getCreatedFromResId());
        tocar(perro, R.id.img_ojos, "Seleccionó: ojos", R.drawable.perro_ojos);
        tocar(perro, R.id.img_boca, "Seleccionó: boca", R.drawable.perro_boca);
        tocar(perro, R.id.img_atras, "Seleccionó: cadera", R.drawable.perro_cadera);
        // The fourth tap switches the picture to the chest, but the shown selection stays at the
        // third choice, cadera; the next line confirms "pecho" never appears.
        tocar(perro, R.id.img_pecho, "Seleccionó: cadera", R.drawable.perro_pecho);
        assertTrue(!textos(perro.getRootView()).contains("Seleccionó: pecho"));

        View gato = pestanha(principal, 5);
        // The cat tab has its own buttons and pictures, independent of the dog tab's selections.
        tocar(gato, R.id.img_abdomen, "Seleccionó: abdomen", R.drawable.gato_abdomen);
    }
}
