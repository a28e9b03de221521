/*
 * Fills the server through the app's own POST code and checks that Principal's tabs 0 to 2 list
 * only entries of the SIM's country, in publish order, and that tapping a row starts the matching
 * detail activity with the row's fields as extras. The static helpers publicar, lista, fila and
 * tocar are also used by DetallesTest. Further tests cover no network (a toast and no adapter), a
 * failed reply (a single "Error" row), and GsonPerdidoParser read directly from a JSON stream.
 */
package com.dalrobex.roaf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.dalrobex.roaf.activities.AddMascota;
import com.dalrobex.roaf.activities.DetalleAdopcion;
import com.dalrobex.roaf.activities.DetalleEncontrado;
import com.dalrobex.roaf.activities.DetallePerdido;
import com.dalrobex.roaf.activities.Principal;
import com.dalrobex.roaf.getset.Perdido;
import com.dalrobex.roaf.gson.GsonPerdidoParser;
import com.dalrobex.roaf.post.CamaraPost;
import com.dalrobex.roaf.post.Envio;
import com.dalrobex.roaf.post.MascotaPost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lost, found and adoption tabs of Principal, read from the server for the SIM's country. */
public class ListasTest extends PruebaRoaf {

    /**
     * Sends a complete pet record through AddMascota.POST to the insert path under Servidor.url(),
     * with fixed breed, color, size, note, user, phone and coordinates, so callers vary only type,
     * name and country.
     */
    static void publicar(String tipo, String nombre, String pais) throws Exception {
        MascotaPost m = new MascotaPost();
        m.setTipo(tipo);
        m.setNombre(nombre);
        m.setRaza("Mestizo");
        m.setColor("Negro");
        m.setTamanho("Grande");
        m.setNota("Collar rojo");
        m.setUsuario("Ana");
        m.setFono("70011223");
        m.setPais(pais);
        m.setLat("-16.5");
        m.setLong("-68.1");
        m.setImagen(Envio.base64(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
        AddMascota.POST(Servidor.url() + "/rfpt/insertar_mascota.php", m);
    }

    /**
     * Shows tab numero and waits until its list has an adapter and at least one drawn row; an
     * empty tab fails the test at esperar's timeout.
     */
    static ListView lista(Principal principal, int numero) {
        ListView lista = pestanha(principal, numero).findViewById(R.id.lista_encontrados);
        esperar(() -> lista.getAdapter() != null && lista.getChildCount() > 0);
        return lista;
    }

    /** The row as shown, scrolled into view. */
    static View fila(ListView lista, int fila) {
        // setSelection scrolls the position to the top; once it is the first visible position,
        // child 0 is that row.
        lista.setSelection(fila);
        esperar(() -> lista.getFirstVisiblePosition() == fila);
        return lista.getChildAt(0);
    }

    static Intent tocar(Principal principal, ListView lista, int fila) {
        // Row view, position and id are all fila; returns the intent Principal started from the
        // click.
        lista.performItemClick(fila(lista, fila), fila, fila);
        return shadowOf(principal).getNextStartedActivity();
    }

    @Test
    public void perdidosDelPaisEnOrdenYElToqueAbreSuDetalle() throws Exception {
        // Two Bolivian lost pets, one Bolivian adoption and one Argentine lost pet: tab 0 must
        // hold only Firulais then Lola.
        publicar("Perdido", "Firulais", "bo");
        publicar("Adopción", "Michi", "bo");
        publicar("Perdido", "Rex", "ar");
        publicar("Perdido", "Lola", "bo");
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();

        ListView lista = lista(principal, 0);
        assertEquals(2, lista.getAdapter().getCount());
        assertTrue(textos(fila(lista, 0)).contains("Firulais"));
        assertTrue(textos(fila(lista, 1)).contains("Lola"));

        Intent detalle = tocar(principal, lista, 1);
        assertEquals(DetallePerdido.class.getName(), detalle.getComponent().getClassName());
        assertEquals("Lola", detalle.getStringExtra("P_NOMBRE"));
        assertEquals("4", detalle.getStringExtra("ID_PERDIDO"));
        assertEquals("70011223", detalle.getStringExtra("P_FONO"));
        assertEquals("-16.5", detalle.getStringExtra("P_LAT"));
        assertEquals(16, ((Bitmap) detalle.getParcelableExtra("P_IMAGEN")).getWidth());
    }

    @Test
    public void encontradosDelPaisYElToqueAbreSuDetalle() throws Exception {
        // The same found-pet record is posted twice, once for bo and once for cl; with the SIM in
        // bo only one row shows.
        CamaraPost c = new CamaraPost();
        c.setColor("Blanco");
        c.setRaza("Poodle");
        c.setPais("bo");
        c.setFono("60000001");
        c.setImagen(Envio.base64(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        AddMascota.POST(Servidor.url() + "/rfpt/insertar_camara.php", c);
        c.setPais("cl");
        AddMascota.POST(Servidor.url() + "/rfpt/insertar_camara.php", c);
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();

        ListView lista = lista(principal, 1);
        assertEquals(1, lista.getAdapter().getCount());
        assertTrue(textos(fila(lista, 0)).contains("Poodle"));
        Intent detalle = tocar(principal, lista, 0);
        assertEquals(DetalleEncontrado.class.getName(), detalle.getComponent().getClassName());
        assertEquals("Blanco", detalle.getStringExtra("E_COLOR"));
        assertEquals("60000001", detalle.getStringExtra("E_FONO"));
    }

    @Test
    public void adopcionesDelPaisYElToqueAbreSuDetalle() throws Exception {
        publicar("Perdido", "Firulais", "bo");
        publicar("Adopción", "Michi", "bo");
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();

        ListView lista = lista(principal, 2);
        assertEquals(1, lista.getAdapter().getCount());
        Intent detalle = tocar(principal, lista, 0);
        assertEquals(DetalleAdopcion.class.getName(), detalle.getComponent().getClassName());
        assertEquals("Michi", detalle.getStringExtra("A_NOMBRE"));
        assertEquals("Collar rojo", detalle.getStringExtra("A_NOTA"));
    }

    @Test
    public void sinRedAvisaYNoPide() {
        // No active network: Principal shows a toast and never gives the list an adapter.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        assertEquals("Error de conexión", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) pestanha(principal, 0).findViewById(R.id.lista_encontrados)).getAdapter());
    }

    @Test
    public void unaRespuestaNo200DaUnaSolaFilaError() {
        // Every list request goes to a path the server does not have, and the list falls back to
        // one Perdido whose mascota is "Error".
        System.setProperty("roaf.servidor", servidor.url() + "/no-existe");
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        ListView lista = lista(principal, 0);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Error", ((Perdido) lista.getAdapter().getItem(0)).getMascota());
    }

    @Test
    public void elParserLeeElArregloEnOrdenYUnoVacioComoListaVacia() throws Exception {
        // The second object lacks m_lat and has a non-ASCII name, so order, missing fields and
        // UTF-8 decoding are all checked.
        String json = "[{\"idmascota\":\"7\",\"m_nombre\":\"Toby\",\"m_lat\":\"-16.4\"},{\"idmascota\":\"9\",\"m_nombre\":\"Ñata\"}]";
        List<Perdido> perdidos = new GsonPerdidoParser().leerFlujoJson(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, perdidos.size());
        assertEquals("Toby", perdidos.get(0).getNombre());
        assertEquals("-16.4", perdidos.get(0).getLat());
        assertEquals("Ñata", perdidos.get(1).getNombre());
        // An empty array yields an empty list, not null.
        assertTrue(new GsonPerdidoParser().leerFlujoJson(new ByteArrayInputStream("[]".getBytes())).isEmpty());
    }
}
