package com.dalrobex.roaf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrobex.roaf.adapter.AdaptadorDeAdopciones;
import com.dalrobex.roaf.adapter.AdaptadorDeAnimales;
import com.dalrobex.roaf.adapter.AdaptadorDeEncontrados;
import com.dalrobex.roaf.adapter.AdaptadorDeOrganizaciones;
import com.dalrobex.roaf.adapter.AdaptadorDePerdidos;
import com.dalrobex.roaf.adapter.AdaptadorDePerfil;
import com.dalrobex.roaf.getset.Adopcion;
import com.dalrobex.roaf.getset.Animal;
import com.dalrobex.roaf.getset.Encontrado;
import com.dalrobex.roaf.getset.Organizacion;
import com.dalrobex.roaf.getset.Perdido;
import com.dalrobex.roaf.post.Envio;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The row adapters that callers use: each fills its row layout from its list. */
public class AdaptadoresTest extends PruebaRoaf {

    private static final String FOTO = Envio.base64(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));

    private static void foto(View fila, int id, int ancho) {
        assertEquals(ancho, ((BitmapDrawable) ((ImageView) fila.findViewById(id)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void organizacionesConYSinFoto() {
        List<Organizacion> orgs = Arrays.asList(new Organizacion("1", "Patitas", "Refugio", FOTO),
                new Organizacion("2", "Huellas", "Fundación", null));
        AdaptadorDeOrganizaciones adaptador = new AdaptadorDeOrganizaciones(app(), orgs);
        View fila = adaptador.getView(0, null, new FrameLayout(app()));
        assertTrue(textos(fila).containsAll(List.of("1", "Patitas", "Refugio")));
        foto(fila, R.id.imagenOrganizacion, 30);

        View sinFoto = adaptador.getView(1, null, new FrameLayout(app()));
        assertTrue(textos(sinFoto).contains("Huellas"));
        assertNull(((ImageView) sinFoto.findViewById(R.id.imagenOrganizacion)).getDrawable());
    }

    @Test
    public void animalesYPerfilDecodificanSiempreLaFoto() {
        View animal = new AdaptadorDeAnimales(app(), Arrays.asList(new Animal("Toby", "Labrador", FOTO, "1")))
                .getView(0, null, new FrameLayout(app()));
        assertTrue(textos(animal).containsAll(List.of("Toby", "Labrador")));
        foto(animal, R.id.imagenAnimal, 30);

        Adopcion adopcion = new Adopcion("Michi", "Siamés", "2", "Hembra", FOTO, "La Paz", "70011223", "Dócil", "Ana", "Pequeño", "Gris");
        View perfil = new AdaptadorDePerfil(app(), Arrays.asList(adopcion)).getView(0, null, new FrameLayout(app()));
        assertTrue(textos(perfil).containsAll(List.of("Michi", "Siamés", "2", "Hembra", "La Paz", "70011223", "Dócil", "Ana")));
        foto(perfil, R.id.img_menu_adopcion_foto, 30);
    }

    private static void sinFotoAnterior(ArrayAdapter<?> adaptador, int imagen) {
        View fila = adaptador.getView(0, null, new FrameLayout(app()));
        foto(fila, imagen, 30);
        assertNull(((ImageView) adaptador.getView(1, fila, new FrameLayout(app())).findViewById(imagen)).getDrawable());
    }

    @Test
    public void unaFilaRecicladaParaUnAvisoSinFotoNoMuestraLaFotoAnterior() {
        sinFotoAnterior(new AdaptadorDePerdidos(app(), Arrays.asList(
                new Perdido("1", "Lola", null, null, null, FOTO, null, null, null, null, null, null, null, null),
                new Perdido("2", "Rex", null, null, null, null, null, null, null, null, null, null, null, null))),
                R.id.img_menu_perdido_foto);
        sinFotoAnterior(new AdaptadorDeEncontrados(app(), Arrays.asList(
                new Encontrado(FOTO, "Negro", null, null, null, null, null, null, null),
                new Encontrado(null, "Blanco", null, null, null, null, null, null, null))),
                R.id.img_menu_encontrado_foto);
        sinFotoAnterior(new AdaptadorDeAdopciones(app(), Arrays.asList(
                new Adopcion("Michi", null, null, null, FOTO, null, null, null, null, null, null),
                new Adopcion("Toby", null, null, null, null, null, null, null, null, null, null))),
                R.id.img_menu_adopcion_foto);
    }
}
