/*
 * Drives the registration screen AddDatos under Robolectric and checks what a tap on its fab
 * button leaves behind: the next activity, the saved preferences and the users the test server
 * received. Each test first picks a country with pais, then builds the activity, fills the text
 * fields and clicks. The first test covers a missing field, a full registration and a later launch
 * that goes straight to Principal. That skip relies on firstTimeRun having been stored as false.
 * The second test covers a country with no cities and a failed upload, where the screen still
 * moves on but registration stays pending.
 */
package com.dalrobex.roaf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalrobex.roaf.activities.AddDatos;
import com.dalrobex.roaf.activities.Principal;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistroTest extends PruebaRoaf {

    @Test
    public void registraAlUsuarioYLuegoVaDirectoAPrincipal() {
        pais("pe");
        AddDatos datos = Robolectric.buildActivity(AddDatos.class).setup().get();
        // AddDatos shows a dialog on a first run; the second launch below expects none.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Spinner ciudades = datos.findViewById(R.id.spin_ciudad);
        // The country pe yields eight cities with Lima first; index 1 is Arequipa, as the saved
        // CIUDAD shows later.
        assertEquals(8, ciudades.getCount());
        assertEquals("Lima", ciudades.getItemAtPosition(0));

        EditText ci = datos.findViewById(R.id.txt_ci), fono = datos.findViewById(R.id.txt_fono),
                direccion = datos.findViewById(R.id.txt_dir_user);
        ci.setText("4455667");
        // With only ci filled, the click must flag fono as required and start no activity.
        datos.findViewById(R.id.fab).performClick();
        assertEquals("Campo requerido", fono.getError());
        assertNull(shadowOf(datos).getNextStartedActivity());

        fono.setText("70011223");
        direccion.setText("Av. Arce 100");
        // Selecting position 1 makes Arequipa the city that is both stored and sent.
        ciudades.setSelection(1);
        datos.findViewById(R.id.fab).performClick();

        // A complete form starts Principal and finishes AddDatos.
        Intent siguiente = shadowOf(datos).getNextStartedActivity();
        assertEquals(Principal.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(datos.isFinishing());
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(datos);
        assertEquals("70011223", pref.getString("FONO_USER", null));
        assertEquals("pe", pref.getString("PAIS", null));
        assertEquals("Arequipa", pref.getString("CIUDAD", null));
        // A stored false here is what lets the next launch skip the form.
        assertFalse(pref.getBoolean("firstTimeRun", true));

        // The upload completes apart from the click, so the test polls until the server holds
        // exactly one user.
        esperar(() -> servidor.usuarios.size() == 1);
        JsonObject usuario = servidor.usuarios.get(0).getAsJsonObject();
        assertEquals("4455667", usuario.get("u_ci").getAsString());
        assertEquals("Av. Arce 100", usuario.get("u_direccion").getAsString());
        assertEquals("Arequipa", usuario.get("u_ciudad").getAsString());

        // Clearing the dialog record means the null check below sees only dialogs from the new
        // activity.
        ShadowAlertDialog.reset();
        AddDatos otraVez = Robolectric.buildActivity(AddDatos.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Principal.class.getName(), shadowOf(otraVez).getNextStartedActivity().getComponent().getClassName());
        assertTrue(otraVez.isFinishing());
    }

    @Test
    public void sinCiudadesParaElPaisYSinServidorElRegistroSePideOtraVez() throws Exception {
        pais("us");
        AddDatos datos = Robolectric.buildActivity(AddDatos.class).setup().get();
        // The country us has no cities, so the spinner is empty and CIUDAD is saved as an empty
        // string.
        assertEquals(0, ((Spinner) datos.findViewById(R.id.spin_ciudad)).getCount());
        ((EditText) datos.findViewById(R.id.txt_ci)).setText("4455667");
        ((EditText) datos.findViewById(R.id.txt_fono)).setText("70011223");
        ((EditText) datos.findViewById(R.id.txt_dir_user)).setText("Av. Arce 100");
        // This is called before the click, so the upload that the click triggers ends in the
        // connection-error toast.
        sinServidor();
        datos.findViewById(R.id.fab).performClick();

        // Principal starts even though the send fails; the failure shows only as a toast.
        assertEquals(Principal.class.getName(), shadowOf(datos).getNextStartedActivity().getComponent().getClassName());
        esperar(() -> "Error de conexion, los datos no se enviaron".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(datos);
        assertEquals("", pref.getString("CIUDAD", null));
        // firstTimeRun stays true, so the registration form is asked for again on the next launch.
        assertTrue(pref.getBoolean("firstTimeRun", false));
    }
}
