/*
 * Shows an adoption card for one animal from values passed in the launching Intent and lets the
 * user share it as a picture. onCreate fills the labels and image from the extras and wires the
 * floating button. When a network is connected, it also starts JsonTask to fetch organizations in
 * the background. A click swaps the button for the QR image, captures the whole window and hands
 * the bitmap to saveBitmap. saveBitmap writes a PNG and then calls sendMail to offer it through a
 * share chooser.
 */
package com.dalrobex.roaf.shared;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrobex.roaf.R;
import com.dalrobex.roaf.Servidor;
import com.dalrobex.roaf.getset.Organizacion;
import com.dalrobex.roaf.gson.GsonOrganizacionParser;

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

public class SharedAdopcion extends AppCompatActivity {

    /**
     * Assigned by JsonTask on its background thread and disconnected in that task's finally block.
     */
    HttpURLConnection con;

    FloatingActionButton fab;
    ImageView qr;

    private String Nombre;
    private String Color;
    private String Raza;
    private String Tam;
    private String Nota;
    private String Usuario;
    private String Fono;
    private Bitmap Foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_adopcion);

        // Extras are read by the fixed keys NOMBRE, IMAGEN, COLOR, RAZA, TAMANHO, NOTA, USER and
        // FONO, and IMAGEN must hold a Bitmap parcelable. A missing key, or missing extras
        // altogether, leaves the field null, so its label shows no text or the image view stays
        // empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Nombre = extras.getString("NOMBRE");
            Foto = extras.getParcelable("IMAGEN");
            Color = extras.getString("COLOR");
            Raza = extras.getString("RAZA");
            Tam = extras.getString("TAMANHO");
            Nota = extras.getString("NOTA");
            Usuario = extras.getString("USER");
            Fono = extras.getString("FONO");
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        qr = (ImageView) findViewById(R.id.img_qr);


        ImageView foto = (ImageView) findViewById(R.id.img_foto_adopcion);
        TextView lbl_nombre = (TextView) findViewById(R.id.lbl_shared_nombre);
        TextView lbl_color = (TextView) findViewById(R.id.lbl_shared_color);
        TextView lbl_raza = (TextView) findViewById(R.id.lbl_shared_raza);
        TextView lbl_tamanho = (TextView) findViewById(R.id.lbl_shared_tamanho);
        TextView lbl_usuario = (TextView) findViewById(R.id.lbl_sh_organizacion);
        TextView lbl_fono = (TextView) findViewById(R.id.lbl_sh_fono);
        TextView lbl_nota = (TextView) findViewById(R.id.lbl_sh_nota);

        lbl_nombre.setText(Nombre);
        lbl_color.setText(Color);
        lbl_raza.setText(Raza);
        lbl_tamanho.setText(Tam);
        lbl_usuario.setText(Usuario);
        lbl_fono.setText(Fono);
        lbl_nota.setText(Nota);
        foto.setImageBitmap(Foto);
        foto.setScaleType(ImageView.ScaleType.CENTER_CROP);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden and the QR image shown before the capture, so the picture
                // carries the QR code instead of the button.
                fab.setVisibility(View.GONE);
                qr.setVisibility(View.VISIBLE);
                // The decor view's root spans the whole window rather than only the layout, unlike
                // SharedEncontrado, which captures just the content view.
                View v1 = getWindow().getDecorView().getRootView();
                v1.setDrawingCacheEnabled(true);
                // Caching stays enabled until saveBitmap has written this bitmap and is switched
                // off only afterwards.
                Bitmap myBitmap = v1.getDrawingCache();
                saveBitmap(myBitmap);
                // Back to the screen as it was, so it can be shared again
                v1.setDrawingCacheEnabled(false);
                qr.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
            }
        });

        try {
            // The request starts only when an active network reports connected; otherwise a toast
            // reports the connection error and no task runs.
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // The URL is Servidor.url() followed by /roaf/obtener_foto.php. If that string is
                // not a valid URL, the MalformedURLException is logged and no task starts.
                new JsonTask().execute(new URL(Servidor.url() + "/roaf/obtener_foto.php"));
            } else {
                Toast.makeText(SharedAdopcion.this, "Error de conexi\u00f3n", Toast.LENGTH_LONG).show();
            }
        }catch (MalformedURLException e){
            e.printStackTrace();
        }
    }

    /**
     * Downloads organizations off the main thread. A 200 response body is parsed by
     * GsonOrganizacionParser, and any other status yields a one-item list whose Organizacion has
     * Error as its first argument. Any exception makes the task return null.
     */
    public class JsonTask extends AsyncTask<URL, Void, List<Organizacion>>{

        @Override
        protected List<Organizacion> doInBackground(URL... params) {
            List<Organizacion> listOrg = null;
            URL url = params[0];

            try {
                con = (HttpURLConnection) url.openConnection();
                // Connecting may take up to 15000 ms and each read may wait up to 10000 ms. After
                // that, a SocketTimeoutException ends the request and the task returns null.
                con.setConnectTimeout(15000);
                con.setReadTimeout(10000);


                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = new BufferedInputStream(con.getInputStream());
                    GsonOrganizacionParser gsonOrgParser = new GsonOrganizacionParser();
                    listOrg = gsonOrgParser.leerFlujoJson(in);
                } else {
                    listOrg = new ArrayList<>();
                    listOrg.add(new Organizacion("Error", null, null,null));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                con.disconnect();
            }
            return listOrg;
        }

        @Override
        protected void onPostExecute(List<Organizacion> result) {

        }
    }

    /**
     * Writes the PNG to external storage, for example
     * /storage/emulated/0/Pictures/screenshot0.png, and mails it only after the stream is closed.
     * If Pictures is missing or the write fails, the error is logged and told to the user, and no
     * chooser opens.
     */
    public void saveBitmap(Bitmap bitmap) {
        int a = 0;
        // a is 0 when the path is built, so every call targets screenshot0.png and replaces the
        // file left by the previous share.
        String sImagePath = "" + Environment.getExternalStorageDirectory() + File.separator + "Pictures" + "/" + "screenshot" + a + ".png";

        File imagePath = new File(sImagePath);

        a++;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            // The quality argument 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            sendMail(sImagePath);
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            Toast.makeText(this, "No se pudo guardar la imagen", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            Toast.makeText(this, "No se pudo guardar la imagen", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Attaches the file at mPath as image/png and lets the user pick the sending app from a
     * chooser.
     */
    public void sendMail(String mPath) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Esta es la imagen para compartir un animal encontrado");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Este es un mail autogenerado desde #RoafPet");
        emailIntent.setType("image/png");
        Uri myUri = Uri.parse("file://" + mPath);
        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        // createChooser asks the user to pick the sending app each time instead of using a
        // remembered default.
        startActivity(Intent.createChooser(emailIntent, "Enviando mail..."));
    }
}
