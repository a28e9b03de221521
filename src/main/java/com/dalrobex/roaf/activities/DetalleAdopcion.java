/*
 * Shows one adoption listing whose data arrives entirely through intent extras, and offers two
 * ways to act on it. onCreate fills the views from those extras and starts JsonTask against the
 * server's detail endpoint when a network is connected. It wires one button that offers to phone
 * the number in A_FONO, and another that captures the screen, saves it as a PNG and opens a share
 * chooser. Both buttons request their runtime permission and act only when it is already granted
 * at tap time. A tutorial sequence over the button menu is started at the end of onCreate.
 */
package com.dalrobex.roaf.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.dalrobex.roaf.R;
import com.dalrobex.roaf.Servidor;
import com.dalrobex.roaf.getset.Adopcion;
import com.dalrobex.roaf.gson.GsonAdopcionParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class DetalleAdopcion extends AppCompatActivity {
    ArrayAdapter adaptador;
    /**
     * Sent to the server as the idmascota query parameter. With no extras, this and the text
     * fields stay null, and setText(null) leaves the views empty.
     */
    String ID_Adopcion;
    Bitmap Foto;
    private String Nombre, Color, Raza, Tam, Usuario, Fono, Nota;
    FloatingActionsMenu menu;
    FloatingActionButton fab_encontre, fab_shared;
    /**
     * Request codes passed to requestPermissions for the phone and storage permissions.
     */
    int MY_PERMISSIONS_REQUEST_CALL = 1;
    int MY_PERMISSIONS_REQUEST_STORE = 1;
    ImageView qr;
    private static final String SHOWCASE_ID = "Detalles";
    /**
     * Connection stored as a field so that JsonTask's finally block can disconnect it.
     */
    HttpURLConnection con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_adopcion);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            ID_Adopcion = extras.getString("ID_ADOPCION");
            Nombre = extras.getString("A_NOMBRE");
            // The photo arrives as a Parcelable Bitmap inside the intent, not as a URL.
            Foto = extras.getParcelable("A_IMAGEN");
            Color = extras.getString("A_COLOR");
            Raza = extras.getString("A_RAZA");
            Tam = extras.getString("A_TAM");
            Nota = extras.getString("A_NOTA");
            Usuario = extras.getString("A_USUARIO");
            Fono = extras.getString("A_FONO");
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        qr = (ImageView) findViewById(R.id.img_qr);
        ImageView fotoFija = (ImageView) findViewById(R.id.img_foto_adopcion);
        TextView nombreFijo = (TextView) findViewById(R.id.lbl_detalle_nombre);
        TextView colorFijo = (TextView) findViewById(R.id.lbl_detalle_color);
        TextView razaFijo = (TextView) findViewById(R.id.lbl_detalle_raza);
        TextView tamFijo = (TextView) findViewById(R.id.lbl_detalle_tamanho);
        TextView usuarioFijo = (TextView) findViewById(R.id.lbl_detalle_organizacion);
        TextView fonoFijo = (TextView) findViewById(R.id.lbl_detalle_fono);
        TextView notaFijo = (TextView) findViewById(R.id.lbl_detalle_nota);

        nombreFijo.setText(Nombre);
        colorFijo.setText(Color);
        razaFijo.setText(Raza);
        tamFijo.setText(Tam);
        usuarioFijo.setText(Usuario);
        fonoFijo.setText(Fono);
        notaFijo.setText(Nota);
        fotoFija.setImageBitmap(Foto);
        fotoFija.setScaleType(ImageView.ScaleType.CENTER_CROP);

        try {
            ConnectivityManager connMgr = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // The request is made only when a network is active and connected. Otherwise the user
            // sees an error toast and the screen shows only the extras.
            if (networkInfo != null && networkInfo.isConnected()) {
                // Uri.encode escapes the id, so characters such as spaces or & cannot break the
                // query string.
                new JsonTask().execute(new URL(Servidor.url() + "/rfpt/detalle_perdido.php?idmascota=" + Uri.encode(ID_Adopcion)));
            } else {
                Toast.makeText(DetalleAdopcion.this, "Error de conexión", Toast.LENGTH_LONG).show();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        menu = (FloatingActionsMenu) findViewById(R.id.fab_menu);

        fab_encontre = (FloatingActionButton) findViewById(R.id.fab_share_encontre);
        fab_encontre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setDuration(10000) overrides LENGTH_LONG and keeps the prompt visible for ten
                // seconds.
                Snackbar.make(view, "Desea contactarse con este usuario? Recuerde brindar ayuda", Snackbar.LENGTH_LONG).setDuration(10000)
                        .setAction("Llamar", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:" + Fono));
                                // The call starts only if CALL_PHONE is already granted when the
                                // action is tapped; otherwise the permission is requested and no
                                // call is made on this tap.
                                if (ContextCompat.checkSelfPermission(DetalleAdopcion.this,
                                        Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {

                                    // Should we show an explanation?
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(DetalleAdopcion.this,
                                            Manifest.permission.CALL_PHONE)) {
                                        // The rationale toast appears only when the platform
                                        // reports that a rationale should be shown, typically
                                        // after the user has declined the permission once.
                                        Toast.makeText(DetalleAdopcion.this, "Roaf Pet necesita el permiso de llamadas para contactar al usuario", Toast.LENGTH_LONG).show();
                                    }
                                    ActivityCompat.requestPermissions(DetalleAdopcion.this,
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            MY_PERMISSIONS_REQUEST_CALL);
                                } else {
                                    startActivity(callIntent);
                                }
                            }
                        }).show();
            }
        });

        fab_shared = (FloatingActionButton) findViewById(R.id.fab_share_detalle);
        fab_shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(DetalleAdopcion.this,
                        WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {


                    if (ActivityCompat.shouldShowRequestPermissionRationale(DetalleAdopcion.this,
                            WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(DetalleAdopcion.this, "Roaf Pet necesita guardar la imagen para compartirla", Toast.LENGTH_LONG).show();
                    }
                    ActivityCompat.requestPermissions(DetalleAdopcion.this,
                            new String[]{WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_STORE);
                } else {

                    // The menu is hidden and the QR image shown before the capture, so the
                    // screenshot contains the QR code instead of the buttons.
                    menu.setVisibility(View.GONE);
                    qr.setVisibility(View.VISIBLE);
                    // Captures the whole window through the root view's drawing cache. That cache
                    // bitmap is what saveBitmap compresses.
                    View v1 = getWindow().getDecorView().getRootView();
                    v1.setDrawingCacheEnabled(true);
                    Bitmap myBitmap = v1.getDrawingCache();

                    saveBitmap(myBitmap);


                    // The activity closes right after saveBitmap has launched the chooser (or
                    // shown its error toast).
                    finish();
                }
            }
        });
        presentShowcaseSequence();
    }

    private void presentShowcaseSequence() {
        final ShowcaseConfig config = new ShowcaseConfig();
        // Wait of 500 ms before each tutorial step.
        config.setDelay(500); // half second between each showcase view

        // The library keys the sequence by SHOWCASE_ID and remembers it once it has been shown, so
        // these hints appear only on the first visit.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setConfig(config);

        // Both hints target the same menu view, so they are shown one after the other over it.
        sequence.addSequenceItem(menu,
                "Ayuda a difundir este aviso en tus redes sociales y así llegar a más personas, sólo presionando aquí", "OK");

        sequence.addSequenceItem(menu,
                "Si quieres contactarte con el usuario, tienes información de la mascota o lo encontraste... También lo podrás hacer!", "OK");

        sequence.start();
    }

    /**
     * Writes the bitmap as a PNG in the Pictures folder under the external storage root. Only if
     * the write succeeds is the path passed to sendMail; failures end in a toast.
     */
    public void saveBitmap(Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory().toString();
        OutputStream fOut = null;
        int i = 0;
        // i is still 0 here, so the file is always Pictures/screenshot0.png, and each share
        // overwrites the previous one.
        String _file = path + File.separator + "Pictures/screenshot" + i + ".png";
        File imageFile = new File(_file);
        i++;
        try {
            fOut = new FileOutputStream(imageFile);


            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

            sendMail(_file);
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            Toast.makeText(this, "No se pudo guardar la imagen", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            Toast.makeText(this, "No se pudo guardar la imagen", Toast.LENGTH_LONG).show();
        }
    }

    public void sendMail(String file) {
        // Builds a send intent that carries the PNG as EXTRA_STREAM with a fixed subject and body.
        // The chooser lists any app that accepts image/png.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Esta es la imagen para compartir un animal encontrado");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Este es un mail autogenerado desde #RoafPet");
        emailIntent.setType("image/png");
        Uri myUri = Uri.parse("file://" + file);
        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        startActivity(Intent.createChooser(emailIntent, "Enviando mail..."));
    }

    /**
     * Downloads and parses the listing's detail JSON off the main thread. It returns the parsed
     * list, a one-item list whose first field is "Error" for a non-200 reply, or null if an
     * exception occurs before a list is assigned.
     */
    public class JsonTask extends AsyncTask<URL, Void, List<Adopcion>> {
        @Override
        protected List<Adopcion> doInBackground(URL... urls) {

            InputStream in;
            List<Adopcion> adopciones = null;
            try {

                con = (HttpURLConnection) urls[0].openConnection();
                // Gives up after 15 s trying to connect or 10 s waiting for data. Either timeout
                // throws, is caught below, and leaves the result null.
                con.setConnectTimeout(15000);
                con.setReadTimeout(10000);
                int resCode = con.getResponseCode();
                if (resCode == HttpURLConnection.HTTP_OK) {
                    in = new BufferedInputStream(con.getInputStream());
                    GsonAdopcionParser parser = new GsonAdopcionParser();

                    adopciones = parser.leerFlujoJson(in);

                } else {
                    adopciones = new ArrayList<>();
                    adopciones.add(new Adopcion("Error", null, null, null, null, null, null, null, null, null, null));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnecting in finally releases the connection whether the request succeeded
                // or failed.
                con.disconnect();
            }

            return adopciones;
        }
    }

}
