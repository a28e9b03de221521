/*
 * Shows a grid of shared pet photos fetched from the server and opens a photo's details when a
 * cell is tapped. onCreate and the swipe-to-refresh handler both run JsonTask against the gallery
 * endpoint when a network is connected. The task downloads and parses the list off the main
 * thread, and onPostExecute puts a new AdaptadorDeFoto on the grid. Tapping a cell reads its
 * values back from that cell's views and passes them to DetalleFoto; the floating button opens
 * AddFoto.
 */
package com.dalrobex.roaf.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrobex.roaf.R;
import com.dalrobex.roaf.Servidor;
import com.dalrobex.roaf.adapter.AdaptadorDeFoto;
import com.dalrobex.roaf.getset.Foto;
import com.dalrobex.roaf.gson.GsonGaleriaParser;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class Galeria extends AppCompatActivity {
    public static int OVERLAY_METHOD = 1;
    public static String CONTINUE_METHOD = "continue_method";
    private int mChosenContinueMethod;

    private View parentView;
    HttpURLConnection con;
    ArrayAdapter adaptador;

    private GridView grid_fotos;
    FloatingActionButton fab;
    boolean doubleBackToExitPressedOnce = false;

    private String UserID;
    public String UserName;
    public String Org;
    public String pais;
    TextView guide,guide2;
    private static final String SHOWCASE_ID = "Galeria";

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created with the activity on the main thread, so its delayed runnables run on the UI thread
     * and may touch views.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galeria);

        guide = (TextView) findViewById(R.id.guide);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        // A pull on the layout calls refreshContent, which both reloads the grid and later clears
        // the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        //refresh content
                        refreshContent();
                    }
                }
        );

        grid_fotos = (GridView) findViewById(R.id.gridView);
        grid_fotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Values are read back from the tapped cell's own views instead of the adapter
                // list, so the item layout must contain these IDs.
                TextView idtfotos = (TextView) view.findViewById(R.id.lbl_galeria_id);
                TextView idtmascota = (TextView) view.findViewById(R.id.lbl_galeria_mascota);
                TextView idtusuario = (TextView) view.findViewById(R.id.lbl_galeria_usuario);
                ImageView idtfoto = (ImageView) view.findViewById(R.id.iv_photo);
                TextView idtlikes = (TextView) view.findViewById(R.id.lbl_galeria_likes);

                String g_id = idtfotos.getText().toString();
                String g_mascota = idtmascota.getText().toString();
                String g_usuario = idtusuario.getText().toString();
                // The cell image must currently be a BitmapDrawable for this cast. The bitmap goes
                // to DetalleFoto as a parcelable extra.
                Bitmap g_foto = ((BitmapDrawable)idtfoto.getDrawable()).getBitmap();
                String g_likes = idtlikes.getText().toString();

                Intent nuevoform = new Intent(Galeria.this, DetalleFoto.class);

                nuevoform.putExtra("ID_FOTO", g_id);
                nuevoform.putExtra("G_MASCOTA", g_mascota);
                nuevoform.putExtra("G_USUARIO", g_usuario);
                nuevoform.putExtra("G_IMAGEN", g_foto);
                nuevoform.putExtra("G_LIKES", g_likes);

                startActivity(nuevoform);

            }
        });

        // The first load uses the same connectivity check and endpoint as refreshContent.
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                JsonTask jsontask = new JsonTask();
                jsontask.execute(new URL(Servidor.url() + "/rfpt/obtener_galeria.php?"));
            } else
                Toast.makeText(this, "Error de conexión", Toast.LENGTH_LONG).show();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mas = new Intent(Galeria.this, AddFoto.class);
                startActivity(mas);
            }
        });

        presentShowcaseSequence();

    }

    private void presentShowcaseSequence() {

        ShowcaseConfig config = new ShowcaseConfig();
        // The sequence is keyed by SHOWCASE_ID, so the library tracks its shown state under
        // "Galeria".
        config.setDelay(500); // half second between each showcase view
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setConfig(config);
        sequence.addSequenceItem(guide,
                "GaleriaPet! Es una forma de compartir las mejores fotos de tu mascota y que otras personas puedan colocar likes a sus fotos.", "OK");

        sequence.addSequenceItem(fab,
                "Para subir una foto de tu mascota, presiona este botón y compartir las mejores fotos!", "OK");
        sequence.start();
    }

    private boolean isFirstTime()
    {
        // Reads "RanBefore" from this activity's private preferences. The first call stores true
        // with a synchronous commit and returns true, and every later call returns false.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBefore", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBefore", true);
            editor.commit();
        }
        return !ranBefore;
    }

    /**
     * Starts a fresh fetch, then clears the refresh spinner after a fixed 5000 ms whether or not
     * the fetch has finished, and also when offline.
     */
    private void refreshContent(){
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                JsonTask jsontask = new JsonTask();
                jsontask.execute(new URL(Servidor.url() + "/rfpt/obtener_galeria.php?"));
            } else
                Toast.makeText(getApplication(), "Error de conexión", Toast.LENGTH_LONG).show();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 5000);
    }



    /**
     * Uses a 15 s connect and 10 s read timeout. A 200 response is parsed by GsonGaleriaParser.
     * Any other status yields a single Foto built from "Error" and nulls, so the grid shows one
     * placeholder cell.
     */
    public class JsonTask extends AsyncTask<URL, Void, List<Foto>> {

        @Override
        protected List<Foto> doInBackground(URL... urls) {
            List<Foto> fotos = null;

            try {
                con = (HttpURLConnection) urls[0].openConnection();
                con.setConnectTimeout(15000);
                con.setReadTimeout(10000);

                int codigo = con.getResponseCode();
                if (codigo == HttpURLConnection.HTTP_OK) {

                    InputStream in = new BufferedInputStream(con.getInputStream());

                    GsonGaleriaParser parser = new GsonGaleriaParser();
                    fotos = parser.leerFlujoJson(in);

                } else {
                    fotos = new ArrayList<Foto>();
                    fotos.add(new Foto("Error", null, null, null, null));
                }
            } catch (Exception e) {
                // An exception leaves fotos null, and onPostExecute then shows the "no photo yet"
                // toast.
                e.printStackTrace();
            } finally {
                // Runs after both success and failure so the connection is always released.
                con.disconnect();
            }

            return fotos;
        }

        @Override
        protected void onPostExecute(List<Foto> fotos) {

            // A null list means the fetch threw before assignment or the parser returned null. An
            // empty list still builds an adapter and shows an empty grid without the toast.
            if (fotos != null) {
                // A new adapter is made on each load and replaces the previous one, so refreshing
                // redraws the whole grid.
                adaptador = new AdaptadorDeFoto(getBaseContext(), fotos);

                grid_fotos.setAdapter(adaptador);
            } else {
                Toast.makeText(getBaseContext(), "Aún no se introdujo una foto", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
