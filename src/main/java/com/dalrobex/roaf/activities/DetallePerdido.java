/*
 * Shows one lost pet's details, which the caller passes as intent extras (text fields, a
 * parcelable Bitmap, and latitude and longitude as strings), and offers map, call and share
 * actions from a floating menu. onCreate fills the views from those extras, starts a JsonTask
 * fetch for the same ID when a network is connected, wires the three buttons and then starts the
 * showcase tour over the menu. Each action checks its runtime permission first; when the
 * permission is missing it only requests it, so the user must tap again after granting. Sharing
 * captures the window, passes it to saveBitmap, which writes a PNG and calls sendMail, and then
 * closes the activity.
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
import com.dalrobex.roaf.getset.Perdido;
import com.dalrobex.roaf.gson.GsonPerdidoParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class DetallePerdido extends AppCompatActivity {
    /**
     * Assigned on JsonTask's background thread and disconnected in that task's finally block.
     */
    HttpURLConnection con;
    ArrayAdapter adaptador;

    /**
     * Request codes that the location, call and storage handlers pass to
     * ActivityCompat.requestPermissions.
     */
    int MY_PERMISSIONS_REQUEST_CALL = 1;
    int MY_PERMISSIONS_REQUEST_STORE = 1;
    int MY_PERMISSIONS_REQUEST_LOCATION = 1;

    /**
     * Comes from the "ID_PERDIDO" extra and is sent as the idmascota query parameter.
     */
    String ID_Perdido;
    private String Nombre;
    private Bitmap Foto;
    private String Color;
    private String Raza;
    private String Tam;
    private String Usuario;
    private String Fono;
    private String Nota;
    /**
     * Coordinates stay as strings: they are shown as text and forwarded unchanged to DetalleMapa.
     */
    private String Lat;
    private String Lng;

    FloatingActionsMenu menu;
    FloatingActionButton fab_mapa,fab_shared,fab_encontre;
    ImageView qr;

    private static final String SHOWCASE_ID = "Detalles";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_perdido);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // With no extras every field stays null; setText(null) shows empty text and
        // setImageBitmap(null) leaves the image empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ID_Perdido = extras.getString("ID_PERDIDO");
            Nombre = extras.getString("P_NOMBRE");
            Foto = extras.getParcelable("P_IMAGEN");
            Color = extras.getString("P_COLOR");
            Raza = extras.getString("P_RAZA");
            Tam = extras.getString("P_TAM");
            Nota = extras.getString("P_NOTA");
            Usuario = extras.getString("P_USUARIO");
            Fono = extras.getString("P_FONO");
            Lat = extras.getString("P_LAT");
            Lng = extras.getString("P_LONG");
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        qr = (ImageView) findViewById(R.id.img_qr);
        ImageView foto = (ImageView) findViewById(R.id.img_foto_perdido);

        TextView lbl_nombre = (TextView) findViewById(R.id.lbl_detalle_nombre);
        TextView lbl_color = (TextView) findViewById(R.id.lbl_detalle_color);
        TextView lbl_raza = (TextView) findViewById(R.id.lbl_detalle_raza);
        TextView lbl_tamanho = (TextView) findViewById(R.id.lbl_detalle_tamanho);
        TextView lbl_usuario = (TextView) findViewById(R.id.lbl_detalle_organizacion);
        TextView lbl_fono = (TextView) findViewById(R.id.lbl_detalle_fono);
        TextView lbl_nota = (TextView) findViewById(R.id.lbl_detalle_nota);

        TextView lbl_lat = (TextView) findViewById(R.id.lbl_lat);
        TextView lbl_long = (TextView) findViewById(R.id.lbl_long);

        lbl_nombre.setText(Nombre);
        lbl_color.setText(Color);
        lbl_raza.setText(Raza);
        lbl_tamanho.setText(Tam);
        lbl_usuario.setText(Usuario);
        lbl_fono.setText(Fono);
        lbl_nota.setText(Nota);
        foto.setImageBitmap(Foto);
        // CENTER_CROP scales the photo to fill the view and crops whatever overflows.
        foto.setScaleType(ImageView.ScaleType.CENTER_CROP);

        lbl_lat.setText(Lat);
        lbl_long.setText(Lng);

        // The fetch starts only with a connected active network, otherwise a toast is shown.
        // MalformedURLException can only come from a bad base string.
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                JsonTask jsontask = new JsonTask();

                // The ID is appended without encoding, so ID "42" gives
                // <base>/rfpt/detalle_perdido.php?idmascota=42.
                jsontask.execute(new URL(Servidor.url() + "/rfpt/detalle_perdido.php?idmascota="+ ID_Perdido));
            } else
                Toast.makeText(this, "Error de conexión", Toast.LENGTH_LONG).show();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        menu = (FloatingActionsMenu) findViewById(R.id.fab_menu);

        fab_mapa = (FloatingActionButton) findViewById(R.id.fab_mapa);
        fab_mapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without the location grant, this shows a rationale toast when Android asks for
                // one and then requests the grant; DetalleMapa opens only on a tap made after the
                // grant.
                if (ContextCompat.checkSelfPermission(DetallePerdido.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(DetallePerdido.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Toast.makeText(DetallePerdido.this, "Roaf Pet necesita tu ubicación para mostrar el mapa", Toast.LENGTH_LONG).show();
                    }
                    ActivityCompat.requestPermissions(DetallePerdido.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                } else {
                    // DetalleMapa receives the name and the raw coordinate strings under the keys
                    // NOMBRE, LAT and LONG.
                    Intent mapa = new Intent(DetallePerdido.this,DetalleMapa.class);
                    mapa.putExtra("NOMBRE",Nombre);
                    mapa.putExtra("LAT",Lat);
                    mapa.putExtra("LONG",Lng);
                    startActivity(mapa);
                }
            }
        });

        fab_encontre = (FloatingActionButton) findViewById(R.id.fab_share_encontre);
        fab_encontre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // setDuration(10000) overrides LENGTH_LONG, so the "Llamar" action stays on screen
                // for ten seconds.
                Snackbar.make(view, "Desea contactarse con este usuario? Recuerde brindar ayuda", Snackbar.LENGTH_LONG)
                        .setDuration(10000)
                        .setAction("Llamar", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which is why CALL_PHONE is checked. A null Fono gives
                                // the URI "tel:null".
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:"+ Fono));

                                if (ContextCompat.checkSelfPermission(DetallePerdido.this,
                                        Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {

                                    if (ActivityCompat.shouldShowRequestPermissionRationale(DetallePerdido.this,
                                            Manifest.permission.CALL_PHONE)) {
                                        Toast.makeText(DetallePerdido.this, "Roaf Pet necesita el permiso de llamadas para contactar al usuario", Toast.LENGTH_LONG).show();
                                    }
                                    ActivityCompat.requestPermissions(DetallePerdido.this,
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            MY_PERMISSIONS_REQUEST_CALL);
                                } else {
                                    startActivity(callIntent);
                                }
                            }
                        })
                        .show();
            }
        });

        fab_shared = (FloatingActionButton) findViewById(R.id.fab_share_detalle);

        fab_shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The share path needs WRITE_EXTERNAL_STORAGE because saveBitmap writes into the
                // external Pictures folder.
                if (ContextCompat.checkSelfPermission(DetallePerdido.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(DetallePerdido.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(DetallePerdido.this, "Roaf Pet necesita guardar la imagen para compartirla", Toast.LENGTH_LONG).show();
                    }
                    ActivityCompat.requestPermissions(DetallePerdido.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_STORE);
                } else {

                    // The menu is hidden and the QR image made visible before capture, so the
                    // screenshot shows the QR code instead of the buttons.
                    menu.setVisibility(View.GONE);

                    qr.setVisibility(View.VISIBLE);
                    // The drawing cache of the root decor view is a bitmap of the whole window as
                    // currently drawn.
                    View v1 = getWindow().getDecorView().getRootView();
                    v1.setDrawingCacheEnabled(true);
                    Bitmap myBitmap = v1.getDrawingCache();
                    saveBitmap(myBitmap);

                    // finish runs after saveBitmap returns, which is after the chooser has already
                    // been launched.
                    DetallePerdido.this.finish();

                }
            }
        });

        presentShowcaseSequence();
    }

    private void presentShowcaseSequence() {

        // Both steps target the menu, with a 500 ms delay between them. The sequence is keyed by
        // SHOWCASE_ID, so the library tracks its shown state under "Detalles".
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setConfig(config);
        sequence.addSequenceItem(menu,
                "Ayuda a difundir este aviso en tus redes sociales y así llegar a más personas, sólo presionando aquí", "OK");

        sequence.addSequenceItem(menu,
                "Si quieres contactarte con el usuario, tienes información de la mascota o lo encontraste... También lo podrás hacer!", "OK");
        sequence.start();
    }

    /**
     * index is 0 when the path is built, so every call writes, and overwrites,
     * Pictures/screenshot0.png under the external storage root.
     */
    public void saveBitmap(Bitmap bitmap) {
        int index = 0;
        String imagePath = Environment.getExternalStorageDirectory() + File.separator + "Pictures/screenshot" + index + ".png";
        File imagePath1 = new File(imagePath);
        index++;

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath1);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The mail is sent only after a successful write. Either exception is logged under
            // "GREC" and produces a toast instead.
            sendMail(imagePath);


        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            Toast.makeText(this, "No se pudo guardar la imagen", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            Toast.makeText(this, "No se pudo guardar la imagen", Toast.LENGTH_LONG).show();
        }
    }

    public void sendMail(String imagePath) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Esta es la imagen para compartir un animal encontrado");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Este es un mail autogenerado desde #RoafPet");
        emailIntent.setType("image/png");
        Uri myUri = Uri.parse("file://" + imagePath);

        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        startActivity(Intent.createChooser(emailIntent, "Enviando mail..."));
    }

    /**
     * Runs on a background thread with a 15 s connect timeout and a 10 s read timeout. A 200
     * response is parsed by GsonPerdidoParser. Any other status gives a one-element list with a
     * Perdido named "Error", and any exception is printed and leaves the list null.
     */
    public class JsonTask extends AsyncTask<URL, Void, List<Perdido>> {

        @Override
        protected List<Perdido> doInBackground(URL... urls) {
            List<Perdido> perdidos = null;

            try {
                con = (HttpURLConnection) urls[0].openConnection();
                con.setConnectTimeout(15000);
                con.setReadTimeout(10000);
                int codigo = con.getResponseCode();
                if (codigo == HttpURLConnection.HTTP_OK) {

                    InputStream in = new BufferedInputStream(con.getInputStream());

                    GsonPerdidoParser parser = new GsonPerdidoParser();
                    perdidos = parser.leerFlujoJson(in);

                    // Logs the parsed list at error level under the tag "PE".
                    Log.e("PE", perdidos.toString());

                } else {
                    perdidos = new ArrayList<Perdido>();
                    perdidos.add(new Perdido("Error", null, null, null, null, null, null, null, null, null, null, null, null, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is disconnected whether parsing succeeded or threw.
                con.disconnect();
            }

            return perdidos;
        }
    }
}
