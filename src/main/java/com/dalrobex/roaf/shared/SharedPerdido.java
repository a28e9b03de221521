/*
 * Shows the details of an animal ad passed in the launching intent's extras and lets the user
 * share a screenshot of that screen. onCreate fills the views, wires the share button, starts a
 * background fetch from the server when a network is connected, then runs a two-step tutorial over
 * the photo and the button. Tapping the button captures the window with the QR image shown,
 * saveBitmap writes it as a PNG to external storage, and sendMail opens a share chooser for that
 * file. The fetch result is parsed on a worker thread and handed to onPostExecute.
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

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class SharedPerdido extends AppCompatActivity{
    /**
     * Key under which the showcase library records this sequence, so the tutorial is tied to this
     * screen rather than shared with others.
     */
    private static final String SHOWCASE_ID = "SharedPerdido";
    private String Nombre;
    private Bitmap Foto;
    private String Color;
    private String Raza;
    private String Tam;
    private String Nota;
    private String Usuario;
    private String Fono;
    /**
     * Kept as fields because the click listener and the showcase sequence reach these views after
     * onCreate has found them.
     */
    ImageView qr;
    ImageView foto;
    FloatingActionButton fab;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_perdido);

        Bundle bundle = getIntent().getExtras();
        // Without extras every field stays null, so the labels end up with no text and the photo
        // view with no image.
        if (bundle != null){
            Nombre =  bundle.getString("NOMBRE");
            Foto = bundle.getParcelable("IMAGEN");
            Color =  bundle.getString("COLOR");
            Raza =  bundle.getString("RAZA");
            Tam =  bundle.getString("TAMANHO");
            Nota = bundle.getString("NOTA");
            Usuario = bundle.getString("USER");
            Fono = bundle.getString("FONO");
        }
        // Empty VM policy so the file:// URI of the screenshot can be shared
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        qr =(ImageView) findViewById(R.id.img_qr);
        foto =(ImageView) findViewById(R.id.img_foto_perdido);
        TextView nombre = (TextView) findViewById(R.id.lbl_shared_nombre);
        TextView color = (TextView) findViewById(R.id.lbl_shared_color);
        TextView raza = (TextView) findViewById(R.id.lbl_shared_raza);
        TextView tamanho = (TextView) findViewById(R.id.lbl_shared_tamanho);
        TextView user = (TextView) findViewById(R.id.lbl_sh_organizacion);
        TextView fono = (TextView) findViewById(R.id.lbl_sh_fono);
        TextView nota = (TextView) findViewById(R.id.lbl_sh_nota);

        nombre.setText(Nombre);
        color.setText(Color);
        raza.setText(Raza);
        tamanho.setText(Tam);
        user.setText(Usuario);
        fono.setText(Fono);
        nota.setText(Nota);
        foto.setImageBitmap(Foto);
        foto.setScaleType(ImageView.ScaleType.CENTER_CROP);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden and the QR image shown before the capture, so the shared
                // picture has the QR code but not the button.
                fab.setVisibility(View.GONE);
                qr.setVisibility(View.VISIBLE);
                View v1 = getWindow().getDecorView().getRootView();
                v1.setDrawingCacheEnabled(true);
                // This bitmap belongs to the view's drawing cache, so saveBitmap must finish with
                // it before the cache is disabled below; the call is synchronous, which keeps that
                // order.
                Bitmap bitmap = v1.getDrawingCache();
                saveBitmap(bitmap);
                // Back to the screen as it was, so it can be shared again
                v1.setDrawingCacheEnabled(false);
                qr.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
            }
        });


        try{
            ConnectivityManager connMgr = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // The fetch starts only with a connected active network; otherwise a toast is shown
            // and nothing is retried.
            if(networkInfo != null && networkInfo.isConnected()){
                JsonTask asyncTask = new JsonTask();

                // The address is the server base from Servidor plus a fixed path, and only a
                // malformed base can throw here.
                asyncTask.execute(new URL(Servidor.url() + "/roaf/obtener_foto.php"));

            }
            else{
                Toast.makeText(this, "Error de conexión", Toast.LENGTH_LONG).show();
            }
        }
        catch(MalformedURLException e){
            e.printStackTrace();
        }
        // The tutorial starts whatever the network outcome was.
        presentShowcaseSequence();
    }

    /**
     * Shared with JsonTask, which opens it in doInBackground and closes it in the finally block.
     */
    HttpURLConnection con;
    public class JsonTask extends AsyncTask<URL, Void, List<Organizacion>> {

        @Override
        protected List<Organizacion> doInBackground(URL... params) {
            List<Organizacion> org = null;
            try {

                con=(HttpURLConnection) params[0].openConnection();
                // Waits up to 15 seconds to connect and 10 seconds per read before the request
                // throws.
                con.setConnectTimeout(15000);
                con.setReadTimeout(10000);

                // A 200 reply is parsed as JSON; any other code gives a one-item list whose name
                // is "Error", while an exception leaves the result null, so the caller can tell
                // the two failures apart.
                if(con.getResponseCode()==HttpURLConnection.HTTP_OK){
                    InputStream entrada = new BufferedInputStream(con.getInputStream());
                    GsonOrganizacionParser parser=new GsonOrganizacionParser();
                    org=parser.leerFlujoJson(entrada);
                }
                else{
                    org=new ArrayList<>();
                    org.add(new Organizacion("Error",null,null,null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            finally {
                // Runs on success and failure alike, so the connection is released on every path.
                con.disconnect();
            }
            return org;
        }

        @Override
        protected void onPostExecute(List<Organizacion> result) {
        }
    }

    private void presentShowcaseSequence() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setConfig(config);

        // Items play in the order added: the photo first, then the share button, with the
        // configured delay between them.
        sequence.addSequenceItem(foto,
                "Creaste tu primer anuncio! Este se verá en el feed principal", "OK");

        sequence.addSequenceItem(fab,
                "Presiona este botón para poder compartir este anuncio en todas tus redes sociales", "OK");

        sequence.start();
    }

    public void saveBitmap(Bitmap bitmap) {
        int i = 0;
        // i is 0 when the path is built, so the file is always Pictures/screenshot0.png under
        // external storage and each share overwrites the previous picture.
        String mPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures/screenshot" + i + ".png";
        File imagePath = new File(mPath);
        i++;
        FileOutputStream fos = null;
        try{
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush(); fos.close();
            // The chooser opens only after the file was fully written; on failure the error is
            // logged and told to the user.
            sendMail(mPath);
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            Toast.makeText(this, "No se pudo guardar la imagen", Toast.LENGTH_LONG).show();
        }catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            Toast.makeText(this, "No se pudo guardar la imagen", Toast.LENGTH_LONG).show();
        } }

    public void sendMail(String mPath) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Esta es la imagen para compartir un animal encontrado");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Este es un mail autogenerado desde #RoafPet");
        // Points at the same path saveBitmap just wrote, given as a raw file URI.
        String uriText = "file://" + mPath;
        emailIntent.setType("image/png");
        Uri myUri = Uri.parse(uriText);
        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        // The chooser lists any app that accepts an image/png send, not only mail apps.
        startActivity(Intent.createChooser(emailIntent, "Enviando mail...")); } }
