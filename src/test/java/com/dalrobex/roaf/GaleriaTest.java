/*
 * Uploads photos through Galeria's add flow, refreshes the grid and checks likes. subir goes from
 * Galeria's button to AddFoto, checks the empty-name error, answers the camera request with a
 * bitmap and waits for the form to finish after upload. The like test first votes with the server
 * stopped, checking that nothing is counted and the FLAG preference stays empty, then votes
 * against the running server, then a reopened detail refuses a second like; the server's recorded
 * gallery confirms what arrived.
 */
package com.dalrobex.roaf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrobex.roaf.activities.AddFoto;
import com.dalrobex.roaf.activities.DetalleFoto;
import com.dalrobex.roaf.activities.Galeria;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos uploaded from the gallery's button, listed after a pull to refresh, and liked once. */
public class GaleriaTest extends PruebaRoaf {

    /**
     * Each call adds one photo; the test calls it twice, so the grid later shows both in upload
     * order.
     */
    private void subir(Galeria galeria, String mascota) {
        galeria.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(galeria).getNextStartedActivity();
        AddFoto addFoto = Robolectric.buildActivity(AddFoto.class, intent).setup().get();
        EditText nombre = addFoto.findViewById(R.id.txt_nombre);
        addFoto.findViewById(R.id.fab).performClick();
        // Submitting before a name is typed must flag the field instead of uploading.
        assertEquals("Campo requerido", nombre.getError());

        nombre.setText(mascota);
        addFoto.findViewById(R.id.btn_foto).performClick();
        Intent camara = shadowOf(addFoto).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // The camera answers with a thumbnail bitmap in the "data" extra, which AddFoto reads
        // back.
        shadowOf(addFoto).receiveResult(camara, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888)));
        addFoto.findViewById(R.id.fab).performClick();
        // The upload runs in the background, so wait until the form finishes.
        esperar(addFoto::isFinishing);
    }

    /**
     * Position and id are both i; returns the DetalleFoto that the gallery started for that cell.
     */
    private static DetalleFoto abrir(Galeria galeria, GridView grid, int i) {
        grid.performItemClick(grid.getChildAt(i), i, i);
        return Robolectric.buildActivity(DetalleFoto.class, shadowOf(galeria).getNextStartedActivity()).setup().get();
    }

    @Test
    public void subeDosFotosLasListaYCuentaUnSoloLikeQueLlegaAlServidor() throws Exception {
        // The stored user name and id are what uploads carry: the server record later shows
        // idusuario u1 and the cell shows Ana.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("USER", "Ana").putString("ID_USER", "u1").commit();
        Galeria galeria = Robolectric.buildActivity(Galeria.class).setup().get();
        GridView grid = galeria.findViewById(R.id.gridView);
        esperar(() -> grid.getAdapter() != null);
        // The server has no photos yet, so the grid starts empty.
        assertEquals(0, grid.getAdapter().getCount());

        subir(galeria, "Firulais");
        subir(galeria, "Michi");
        assertEquals("u1", servidor.galeria.get(0).getAsJsonObject().get("idusuario").getAsString());

        SwipeRefreshLayout deslizar = galeria.findViewById(R.id.activity_main_swipe_refresh_layout);
        // The refresh listener is read by reflection from the private field mListener and called
        // directly, as a swipe would.
        Field oyente = SwipeRefreshLayout.class.getDeclaredField("mListener");
        oyente.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) oyente.get(deslizar)).onRefresh();
        esperar(() -> grid.getChildCount() == 2);
        // The first cell shows name, uploader and a like count of 0.
        assertTrue(textos(grid.getChildAt(0)).containsAll(java.util.List.of("Firulais", "Ana", "0")));
        assertTrue(textos(grid.getChildAt(1)).contains("Michi"));

        DetalleFoto detalle = abrir(galeria, grid, 1);
        TextView likes = detalle.findViewById(R.id.lbl_detalle_foto_like);
        // With the server stopped the vote fails: count stays 0 and FLAG stays empty, so the user
        // can vote again.
        sinServidor();
        detalle.findViewById(R.id.fab).performClick();
        esperar(() -> textos(detalle).contains("Error de conexión, tu voto no se envió"));
        assertEquals("0", likes.getText().toString());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app()).getString("FLAG", ""));

        System.setProperty("roaf.servidor", servidor.url());
        detalle.findViewById(R.id.fab).performClick();
        // The count shows 1 at once, before the thanks message confirms the send.
        assertEquals("1", likes.getText().toString());
        esperar(() -> textos(detalle).contains("Gracias por tu voto!"));
        assertEquals("1", servidor.galeria.get(1).getAsJsonObject().get("g_like").getAsString());

        // A fresh detail for the same photo refuses the like and the server count stays at 1.
        DetalleFoto otraVez = abrir(galeria, grid, 1);
        otraVez.findViewById(R.id.fab).performClick();
        assertTrue(textos(otraVez).contains("Ya marcaste que te gusta esta foto... Vuelve m\u00e1s tarde!"));
        assertEquals("1", servidor.galeria.get(1).getAsJsonObject().get("g_like").getAsString());
    }
}
