/*
 * Shows the details of a found animal passed in through intent extras, and offers two floating
 * actions: calling the listed phone number and sharing a screenshot by email. onCreate fills the
 * labels from the extras, starts a background request for the same record when a network is
 * connected, wires both buttons and runs a help walkthrough over the button menu. Sharing runs
 * from a screenshot to saveBitmap, which writes a PNG to external storage, then to sendMail, which
 * opens a chooser with that file attached, and the activity then finishes. Both actions check a
 * runtime permission first and, when it is missing, only request it, so the user must tap again
 * after granting.
 */
package com.dalrobex.roaf.activities;

import android.Manifest;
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

public class DetalleEncontrado extends AppCompatActivity {

    /**
     * Made visible just before the screenshot is taken, so it is part of the shared image.
     */
    ImageView qr;
    /**
     * ID of the found animal; it is placed in the query string of the detail request.
     */
    String ID_Encontrado;
    /**
     * Values copied from the intent extras in onCreate; they stay null when the intent carries no
     * extras, and the labels then show no text.
     */
    private Bitmap Foto;
    private String Color;
    private String Raza;
    private String Tam;
    private String Nota;
    private String Usuario;
    /**
     * Used both as a label and as the number dialed by the call action.
     */
    private String Fono;

    FloatingActionsMenu menu;

    //DECLARANDO BOTONES FLOTANTE
    FloatingActionButton fab_shared;
    FloatingActionButton fab_encontre;

    //DECLARANDO VAR DE PERMISO
    int MY_PERMISSIONS_REQUEST_CALL = 1;
    int MY_PERMISSIONS_REQUEST_STORE = 1;

    ArrayAdapter adaptador;

    /**
     * Sequence ID that MaterialShowcaseSequence uses to remember the walkthrough was shown, so it
     * runs once per ID.
     */
    private static final String SHOWCASE_ID = "Detalles";

    /**
     * Opened by JsonTask on a background thread and kept as a field so the task's finally block
     * can disconnect it.
     */
    HttpURLConnection con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_encontrado);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Bundle extras = getIntent().getExtras();

        // Without extras every detail field stays null.
        if (extras != null){

            ID_Encontrado = extras.getString("ID_ENCONTRADO");
            Foto = extras.getParcelable("E_IMAGEN");
            Color = extras.getString("E_COLOR");
            Raza = extras.getString("E_RAZA");
            Tam = extras.getString("E_TAM");
            Nota = extras.getString("E_NOTA");
            Usuario = extras.getString("E_USUARIO");
            Fono = extras.getString("E_FONO");
        }

        qr = (ImageView) findViewById(R.id.img_qr);
        ImageView foto = (ImageView) findViewById(R.id.img_foto_encontrado);
        TextView lbl_color = (TextView) findViewById(R.id.lbl_detalle_color);
        TextView lbl_raza = (TextView) findViewById(R.id.lbl_detalle_raza);
        TextView lbl_tamanho = (TextView) findViewById(R.id.lbl_detalle_tamanho);
        TextView lbl_usuario = (TextView) findViewById(R.id.lbl_detalle_organizacion);
        TextView lbl_fono = (TextView) findViewById(R.id.lbl_detalle_fono);
        TextView lbl_nota = (TextView) findViewById(R.id.lbl_detalle_nota);

        lbl_color.setText(Color);
        lbl_raza.setText(Raza);
        lbl_tamanho.setText(Tam);
        lbl_usuario.setText(Usuario);
        lbl_fono.setText(Fono);
        lbl_nota.setText(Nota);
        foto.setImageBitmap(Foto);
        foto.setScaleType(ImageView.ScaleType.CENTER_CROP);


        //MANEJO DE DATOS EN INTERNET
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // The request is only attempted when an active network reports itself connected;
            // otherwise just a toast is shown.
            if (networkInfo != null && networkInfo.isConnected()){
                // ID_Encontrado is appended as is, so a null ID is sent as the text "null";
                // MalformedURLException can only come from building this URL.
                new JsonTask().execute(new URL(Servidor.url() + "/rfpt/detalle_encontrado.php?idmascota=" + ID_Encontrado));
            } else {
                Toast.makeText(this, "Error de conexi\u00f3n", Toast.LENGTH_LONG).show();
            }
        }  catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Must be looked up before presentShowcaseSequence, which anchors both help items on this
        // view.
        menu = (FloatingActionsMenu) findViewById(R.id.fab_menu);

        fab_encontre = (FloatingActionButton) findViewById(R.id.fab_share_encontre);
        fab_encontre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setDuration(10000) overrides LENGTH_LONG, so the prompt stays for ten seconds
                // before the Llamar action disappears.
                Snackbar.make(view, "Desea contactarse con este usuario? Recuerde brindar ayuda", Snackbar.LENGTH_LONG)
                        .setDuration(10000)
                        .setAction("Llamar", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // ACTION_CALL dials straight away without a confirmation screen,
                                // which is why CALL_PHONE is checked first.
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:" + Fono));
                                // When the permission is missing the call is not placed; the
                                // request is sent and the user has to tap Llamar again after
                                // granting.
                                if (ContextCompat.checkSelfPermission(DetalleEncontrado.this,
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                    if (ActivityCompat.shouldShowRequestPermissionRationale(DetalleEncontrado.this,
                                            Manifest.permission.CALL_PHONE)) {
                                        Toast.makeText(DetalleEncontrado.this, "Roaf Pet necesita el permiso de llamadas para contactar al usuario", Toast.LENGTH_LONG).show();
                                    }
                                    ActivityCompat.requestPermissions(DetalleEncontrado.this,
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            MY_PERMISSIONS_REQUEST_CALL);
                                } else {
                                    startActivity(callIntent);
                                }
                            }
                        }).show();
            }
        });

        //DECLARACION DEL MAIN BUTTON COMPARTIER A TODAS LAS REDES
        fab_shared = (FloatingActionButton) findViewById(R.id.fab_share_detalle);
        fab_shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(DetalleEncontrado.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // The explanation toast appears only when the system says a rationale should
                    // be shown, usually after an earlier denial.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(DetalleEncontrado.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(DetalleEncontrado.this, "Roaf Pet necesita guardar la imagen para compartirla", Toast.LENGTH_LONG).show();
                    }
                    ActivityCompat.requestPermissions(DetalleEncontrado.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_STORE);
                } else {
                    // Hides the buttons and shows the QR code before capture so the screenshot
                    // contains the code without the menu.
                    menu.setVisibility(View.GONE);
                    qr.setVisibility(View.VISIBLE);

                    Bitmap myBitmap;

                    // Captures the whole window through the root view's drawing cache rather than
                    // only the content area.
                    View v1 = getWindow().getDecorView().getRootView();
                    v1.setDrawingCacheEnabled(true);
                    myBitmap = v1.getDrawingCache();

                    saveBitmap(myBitmap);
                    // Runs after saveBitmap has already started the share chooser, so the chooser
                    // opens while this screen closes.
                    finish();
                }

            }
        });

        //METODO PARA EJECUTAR MANUAL DE AYUDA CON FABM
        presentShowcaseSequence();

    }

    /**
     * Both items target the same menu view and appear one after another, half a second apart.
     */
    private void presentShowcaseSequence() {

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setConfig(config);
        sequence.addSequenceItem(menu, "Ayuda a difundir este aviso en tus redes sociales y as\u00ed llegar a m\u00e1s personas, s\u00f3lo presionando aqu\u00ed", "OK");
        sequence.addSequenceItem(menu, "Si quieres contactarte con el usuario, tienes informaci\u00f3n de la mascota o lo encontraste... Tambi\u00e9n lo podr\u00e1s hacer!", "OK");
        sequence.start();
    }

    //HTTT TAREAS ASINCRONAS SON DE JSON
    public class JsonTask extends AsyncTask<URL, Void, List<Perdido>> {

        @Override
        protected List<Perdido> doInBackground(URL... urls) {

            InputStream in = null;

            List<Perdido> perdidos = null;

            try {
                //Establecer la conexión
                con = (HttpURLConnection) urls[0].openConnection();
                // Waits up to 15 seconds to connect and 10 seconds for each read.
                con.setConnectTimeout(15000);
                con.setReadTimeout(10000);

                //Obtener el código de respuesta
                int statusCode = con.getResponseCode();

                //Verificar si la respuesta fue correcta
                if (statusCode == HttpURLConnection.HTTP_OK){
                    //Obtener el flujo de respuesta
                    in = new BufferedInputStream(con.getInputStream());
                    GsonPerdidoParser parser = new GsonPerdidoParser();
                    perdidos = parser.leerFlujoJson(in);
                    // leerFlujoJson must return a non-null list here, or toString throws and the
                    // catch block leaves the result null.
                    Log.e("PE", perdidos.toString());
                } else {
                    //Respuesta incorrecta
                    perdidos = new ArrayList<Perdido>();
                    perdidos.add(new Perdido("Error",
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                con.disconnect();
            }
            return perdidos;
        }
    }

    //METODO PARA GUARDAR IMAGEN DE PANTALLA

    public void saveBitmap(Bitmap bitmap) {
        // i starts at 0 on every call, so the path is always Pictures/screenshot0.png and each
        // share overwrites the previous file.
        int i = 0;

        String mPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures/screenshot" + i + ".png";
        File imagePath = new File(mPath);
        i+=1;

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The chooser is only opened once the file was written and closed without an
            // exception; any failure shows a toast instead.
            sendMail(mPath);

        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            Toast.makeText(this, "No se pudo guardar la imagen", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            Toast.makeText(this, "No se pudo guardar la imagen", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds an ACTION_SEND intent of type image/png with a fixed subject and body, so the chooser
     * lists every app that accepts a shared PNG, not only mail apps.
     */
    public void sendMail(String filepath) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Esta es la imagen para compartir un animal encontrado");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Este es un mail autogenerado desde #RoafPet");
        emailIntent.setType("image/png");
        Uri myUri = Uri.parse("file://" + filepath);
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, myUri);
        startActivity(Intent.createChooser(emailIntent, "Enviando mail..."));
    }
}
