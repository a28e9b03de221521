package com.dalrobex.roaf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not part of the test run (README): the app as its host runs it, with the server
 * stand-in on 127.0.0.1 and the SIM in the country given as -Dpais (default "bo"). It launches the
 * manifest's launcher activity, writes target/arranque.png and prints what the screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque extends PruebaRoaf {

    @Test
    public void iniciar() throws Exception {
        pais(System.getProperty("pais", "bo"));
        Intent principal = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo lanzador = app().getPackageManager().queryIntentActivities(principal, 0).get(0);
        Class<? extends Activity> clase = Class.forName(lanzador.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clase, principal).setup().get();

        View pantalla = activity.getWindow().getDecorView();
        Bitmap png = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/arranque.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pantalla: " + clase.getSimpleName() + " (target/arranque.png)");
        for (String texto : textos(activity)) {
            if (!texto.isEmpty()) {
                System.out.println("  " + texto);
            }
        }
        imprimirListas(pantalla);
    }

    private static void imprimirListas(View v) {
        if (v instanceof Spinner) {
            for (int i = 0; i < ((Spinner) v).getCount(); i++) {
                System.out.println("  - " + ((Spinner) v).getItemAtPosition(i));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                imprimirListas(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
