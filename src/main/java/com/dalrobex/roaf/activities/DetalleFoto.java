/*
 * Shows one gallery photo passed in through intent extras and lets the user like it once. The ID
 * of the last liked photo is kept in the default SharedPreferences under FLAG and FLAG1; when it
 * matches this photo, the button only shows a message. Otherwise a tap disables the button,
 * records the like, raises the shown count and starts HttpAsyncTask, which sends the new total as
 * JSON through POST. An empty reply rolls back the stored flags, the count and the button.
 */
package com.dalrobex.roaf.activities;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrobex.roaf.R;
import com.dalrobex.roaf.Servidor;
import com.dalrobex.roaf.post.GaleriaUpdate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class DetalleFoto extends AppCompatActivity {

    String ID_Foto;
    private Bitmap Foto;
    private String Mascota;
    private String Usuario;
    private String Likes;
    /**
     * Values of FLAG and FLAG1 as read in onCreate, kept so the failure path can restore them.
     */
    private String Flag;
    private String Flag1;
    /**
     * New like count, computed on the UI thread and read later by HttpAsyncTask both in the
     * background and in onPostExecute.
     */
    Integer suma;
    HttpURLConnection con;
    GaleriaUpdate galeriaupdate;
    TextView likes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_foto);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        Flag = settings.getString("FLAG","");
        Flag1 = settings.getString("FLAG1","");

        Bundle extras = getIntent().getExtras();

        if (extras !=null){
            ID_Foto = extras.getString("ID_FOTO");
            Mascota = extras.getString("G_MASCOTA");
            Usuario = extras.getString("G_USUARIO");
            Foto = extras.getParcelable("G_IMAGEN");
            Likes = extras.getString("G_LIKES");
            Log.e("DATOS", ID_Foto);
        }

        ImageView foto = (ImageView) findViewById(R.id.img_detalle_foto);
        TextView idfoto = (TextView)findViewById(R.id.lbl_detalle_foto_id);
        TextView mascota = (TextView)findViewById(R.id.lbl_detalle_foto_mascota);
        TextView usuario = (TextView)findViewById(R.id.lbl_detalle_foto_usuario);
        likes = (TextView) findViewById(R.id.lbl_detalle_foto_like);

        idfoto.setText(ID_Foto);
        mascota.setText(Mascota);
        usuario.setText(Usuario);
        likes.setText(Likes);
        foto.setImageBitmap(Foto);
        foto.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final FloatingActionButton fab = (FloatingActionButton)findViewById(R.id.fab);

        // Only a single photo is remembered, so liking a different photo replaces FLAG1 and
        // unblocks this one.
        if (Flag.equals("SI") && ID_Foto.equals(Flag1)){
            //MOSTRAR MENSAJE
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Snackbar.make(findViewById(android.R.id.content), "Ya marcaste que te gusta esta foto... Vuelve m\u00e1s tarde!", Snackbar.LENGTH_LONG)
                            .setActionTextColor(Color.RED)
                            .show();
                }
            });
        } else {
            //LOGICA PARA INGRESAR CAMBIOS A BD
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Blocks repeat taps while the request is pending; only the failure path makes
                    // the button clickable again.
                    fab.setClickable(false);

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DetalleFoto.this);
                    SharedPreferences.Editor datos = settings.edit();
                    datos.putString("FLAG", "SI");
                    datos.putString("FLAG1", ID_Foto);
                    // commit writes synchronously before the request starts, so the like is
                    // recorded locally even if the screen closes early.
                    datos.commit();

                    fab.setImageResource(R.drawable.ic_like_lleno);

                    // Likes must be a numeric string: for example, "7" becomes 8 and the label
                    // shows "8", while a non-numeric value throws NumberFormatException.
                    suma = Integer.valueOf(Likes);
                    suma = suma + 1;
                    Likes = suma.toString();
                    Log.e("SUMA", suma.toString());

                    likes.setText(Likes);

                    new HttpAsyncTask().execute(Servidor.url() + "/rfpt/actualizar_galeria.php");
                }
            });
        }

    }

    /**
     * Sends {"idgaleria": ..., "g_like": ...} as a UTF-8 JSON body and returns the response text,
     * "Did not work!" when the entity has no content, or an empty string when any exception
     * occurs.
     */
    public static String POST(String url, GaleriaUpdate galeriaupdate){
        InputStream inputStream = null;
        String result = "";

        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            JSONObject jsonObject = new JSONObject();
            // accumulate on a new key stores the plain value, the same as put.
            jsonObject.accumulate("idgaleria", galeriaupdate.getIdgaleria());
            jsonObject.accumulate("g_like", galeriaupdate.getLike());

            String json = jsonObject.toString();

            StringEntity se = new StringEntity(json,HTTP.UTF_8);

            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse httpResponse = httpclient.execute(httpPost);

            inputStream = httpResponse.getEntity().getContent();

            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }

        return result;

    }
    /**
     * True only when there is an active network and it reports itself connected.
     */
    public boolean isConnected(){
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            // Built on the background thread from the current ID_Foto and suma, so the server
            // receives the new total rather than an increment.
            galeriaupdate = new GaleriaUpdate();
            galeriaupdate.setIdgaleria(ID_Foto);
            galeriaupdate.setLike(suma.toString());

            return POST(urls[0],galeriaupdate);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // Only an empty result counts as a failure; "Did not work!" or any non-empty body is
            // treated as success, and an empty response body also triggers the rollback.
            if (result.equals("")) {
                // El voto no llegó al servidor: se deshace para poder votar otra vez
                PreferenceManager.getDefaultSharedPreferences(DetalleFoto.this).edit()
                        .putString("FLAG", Flag).putString("FLAG1", Flag1).commit();
                // Undoes the local increment: 8 goes back to 7, and the button becomes clickable
                // again for a retry.
                Likes = String.valueOf(suma - 1);
                likes.setText(Likes);
                FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
                fab.setImageResource(android.R.drawable.btn_star_big_off);
                fab.setClickable(true);
                Snackbar.make(findViewById(android.R.id.content), "Error de conexión, tu voto no se envió", Snackbar.LENGTH_LONG)
                        .show();
                return;
            }

            Snackbar.make(findViewById(android.R.id.content), "Gracias por tu voto!", Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.RED)
                    .show();
        }
    }

    /**
     * Joins all lines with no separator, so line breaks are dropped; the stream is closed in the
     * finally block even when a read fails.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";

        try {
            while((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            inputStream.close();
        }
        return result;

    }
}
