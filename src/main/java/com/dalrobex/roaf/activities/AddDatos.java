/*
 * Collects a user's ID number, phone and address, plus a city picked from a list chosen by the SIM
 * country, then stores part of it in the default shared preferences and posts it as JSON to the
 * server. onCreate wires the views, reads the user ID, name, group and organization from the
 * intent extras, and goes straight to Principal when firstTimeRun is already false. The button
 * handler validates the fields, copies them into fields of the activity, saves preferences and
 * starts HttpAsyncTask, which reads those same fields on its worker thread to build a UsuarioPost
 * for POST. firstTimeRun is set to false before the request finishes and set back to true by
 * onPostExecute if POST returned an empty string.
 */
package com.dalrobex.roaf.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.widget.ProfilePictureView;
import com.dalrobex.roaf.R;
import com.dalrobex.roaf.Servidor;
import com.dalrobex.roaf.post.UsuarioPost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class AddDatos extends AppCompatActivity{

    private EditText
            ci_usuario,
            fono_usuario,
            direccion_usuario;

    private TextView
            nombre_usuario;
    private Spinner
            ciudad_usuario;

    /**
     * Filled by onCreate and the button handler on the UI thread and read by
     * HttpAsyncTask.doInBackground, so they must be assigned before the task is executed.
     */
    private String
            UserID,
            ci,
            fono,
            direccion,
            ciudad,
            pais,
            nombre,
            grupo,
            organizacion;

    public String UserName;

    private ImageView
            guide;

    protected ArrayAdapter<CharSequence>
            adapter_ciudad;

    UsuarioPost
            usuariopost;

    FloatingActionButton
            fab;

    SharedPreferences
            pref;

    /**
     * Set by the first back press and cleared by a posted runnable; a second press counts only
     * while it is still true.
     */
    boolean
            doubleBackToExitPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_datos);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TelephonyManager tm = (TelephonyManager) getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // The comparisons below expect the lowercase two-letter code, such as "bo".
        pais = tm.getSimCountryIso();

        guide = (ImageView) findViewById(R.id.guide_datos);

        ci_usuario = (EditText) findViewById(R.id.txt_ci);
        fono_usuario =(EditText) findViewById(R.id.txt_fono);
        direccion_usuario =(EditText) findViewById(R.id.txt_dir_user);

        ciudad_usuario = (Spinner)findViewById(R.id.spin_ciudad);

        // With no SIM, or a country not listed below, there are no cities to choose from
        adapter_ciudad = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        // The checks are independent, but pais can equal at most one of these codes, so at most
        // one adapter replaces the empty one.
        if(pais.equals("bo")){
            adapter_ciudad = ArrayAdapter.createFromResource(this,
                    R.array.Bolivia, android.R.layout.simple_spinner_item);
        }
        if(pais.equals("ar")){
            adapter_ciudad = ArrayAdapter.createFromResource(this,
                    R.array.Argentina, android.R.layout.simple_spinner_item);
        }
        if(pais.equals("br")){
            adapter_ciudad = ArrayAdapter.createFromResource(this,
                    R.array.Brasil, android.R.layout.simple_spinner_item);
        }
        if(pais.equals("pe")){
            adapter_ciudad = ArrayAdapter.createFromResource(this,
                    R.array.Peru, android.R.layout.simple_spinner_item);
        }
        if(pais.equals("co")){
            adapter_ciudad = ArrayAdapter.createFromResource(this,
                    R.array.Colombia, android.R.layout.simple_spinner_item);
        }
        if(pais.equals("ec")){
            adapter_ciudad = ArrayAdapter.createFromResource(this,
                    R.array.Ecuador, android.R.layout.simple_spinner_item);
        }

        if(pais.equals("uy")){
            adapter_ciudad = ArrayAdapter.createFromResource(this,
                    R.array.Uruguay, android.R.layout.simple_spinner_item);
        }
        if(pais.equals("py")){
            adapter_ciudad = ArrayAdapter.createFromResource(this,
                    R.array.Paraguay, android.R.layout.simple_spinner_item);
        }
        if(pais.equals("cl")){
            adapter_ciudad = ArrayAdapter.createFromResource(this,
                    R.array.Chile, android.R.layout.simple_spinner_item);
        }
        if(pais.equals("mx")){
            adapter_ciudad = ArrayAdapter.createFromResource(this,
                    R.array.Mexico, android.R.layout.simple_spinner_item);
        }

        // Applies to whichever adapter was chosen, including the empty one.
        adapter_ciudad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ciudad_usuario.setAdapter(adapter_ciudad);

        Bundle extras = getIntent().getExtras();
        // Without extras, UserID, UserName, grupo and organizacion stay null, and those nulls
        // reach the profile picture, the name label and the upload.
        if (extras != null) {
            UserID = extras.getString("ID_USUARIO");
            UserName = extras.getString("USER");
            grupo  = extras.getString("POSICION");
            organizacion   = extras.getString("ORG");
        }

        ProfilePictureView profilePictureView;
        profilePictureView = (ProfilePictureView) findViewById(R.id.img_usuario);
        profilePictureView.setProfileId(UserID);

        nombre_usuario = (TextView) findViewById(R.id.lbl_usuario);
        nombre_usuario.setText(UserName);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnected()) {

                    // Checks stop at the first empty field, so only that field shows an error;
                    // with ID number and phone both blank, only the ID field gets the message.
                    // Whitespace-only input counts as empty because of trim.
                    if (ci_usuario.getText().toString().trim().equals("")) {
                        ci_usuario.setError("Campo requerido");
                    } else if (fono_usuario.getText().toString().trim().equals("")) {
                        fono_usuario.setError("Campo requerido");
                    } else if (direccion_usuario.getText().toString().trim().equals("")) {
                        direccion_usuario.setError("Campo requerido");
                    }else{

                        nombre = nombre_usuario.getText().toString();
                        ci = ci_usuario.getText().toString();
                        fono = fono_usuario.getText().toString();
                        direccion = direccion_usuario.getText().toString();
                        // An empty adapter has no selected item, so the city becomes an empty
                        // string.
                        ciudad = ciudad_usuario.getSelectedItem() != null ? ciudad_usuario.getSelectedItem().toString() : "";

                        // The same default preferences also hold the firstTimeRun flag used
                        // through pref.
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AddDatos.this);
                        SharedPreferences.Editor datos = settings.edit();

                        datos.putString("ID_USER", UserID);
                        datos.putString("USER", UserName);
                        datos.putString("ORG", organizacion);
                        datos.putString("FONO_USER", fono);
                        datos.putString("PAIS", pais);
                        datos.putString("CIUDAD", ciudad);

                        // commit writes synchronously, so these values are stored before Principal
                        // is started below.
                        datos.commit();

                        Log.d("ADDATOS", UserID+" , "+nombre+" , "+fono+" , "+ciudad+" , "+grupo+" , "+organizacion);

                        SharedPreferences.Editor editor = pref.edit();

                        // Registration is marked done before the upload result is known;
                        // onPostExecute turns the flag back on when nothing came back.
                        editor.putBoolean("firstTimeRun", false);
                        editor.commit();

                        // The task reads ci, fono, direccion, ciudad and pais from the fields just
                        // set, so it has to start after they are assigned.
                        new HttpAsyncTask().execute(Servidor.url() + "/rfpt/insertar_usuario.php");

                        Intent intent = new Intent(AddDatos.this, Principal.class);
                        intent.putExtra("USER", UserName);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    Snackbar.make(view, "Error de conexion", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                }
            }

        });

        // Assigned after the listener is attached; the listener only reads pref when tapped, which
        // happens after onCreate has returned.
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Registration already done: go straight to the main screen
        if (!pref.getBoolean("firstTimeRun", true)) {
            Intent mainIntent = new Intent(AddDatos.this, Principal.class);

            mainIntent.putExtra("USER", UserName);
            AddDatos.this.startActivity(mainIntent);

            AddDatos.this.finish();
        }

        presentShowcaseSequence();
    }

    private static final String SHOWCASE_ID = "Add Datos";
    /**
     * Shows three highlights in order: the guide image, the city spinner and the send button, each
     * dismissed with OK and each delayed by the configured half second.
     */
    private void presentShowcaseSequence() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // The sequence ID lets the library track whether this sequence has already been shown.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setConfig(config);

        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(guide)
                        .setDismissText("OK")
                        .setContentText("Perfecto! Este es tu perfil de usuario, llena algunos datos que ayudarán a que la aplicación sea más segura")
                        .build()
        );

        sequence.addSequenceItem(ciudad_usuario,
                "La lista de ciudades está determinada por tu número telefónico, selecciona la ciudad donde vives", "OK");


        sequence.addSequenceItem(fab,
                "Si estás listo, presiona este botón para ingresar a Roaf Pet! Colabora y ayuda a otros usuarios para que ellos también te puedan ayudar", "OK");

        sequence.start();
    }

    /**
     * Sends the user as a JSON body and returns the response body as one string. Any exception
     * from the request, the JSON or the response is logged and leaves the empty string, which
     * onPostExecute treats as a failed send; a null content stream gives a fixed message instead.
     */
    public static String POST(String url, UsuarioPost person) {
        InputStream inputStream = null;
        String result = "";
        try {

            // 1. create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // 2. make POST request to the given URL
            HttpPost httpPost = new HttpPost(url);

            String json = "";

            // 3. build jsonObject
            JSONObject jsonObject = new JSONObject();
            // Each accumulate on a new key stores a single value, so the body is a flat object
            // with these eight keys.
            jsonObject.accumulate("idusuario", person.getID());
            jsonObject.accumulate("u_nombre", person.getNombre());
            jsonObject.accumulate("u_ci", person.getCI());
            jsonObject.accumulate("u_fono", person.getFono());
            jsonObject.accumulate("u_direccion", person.getDireccion());
            jsonObject.accumulate("u_pais", person.getPais());
            jsonObject.accumulate("u_ciudad", person.getCiudad());
            jsonObject.accumulate("idorganizacion", person.getOrganizacionU());

            // 4. convert JSONObject to JSON to String
            json = jsonObject.toString();

            Log.e("OTR",json);

            // 5. set json to StringEntity
            StringEntity se = new StringEntity(json,"UTF-8");

            // 6. set httpPost Entity
            httpPost.setEntity(se);

            // 7. Set some headers to inform server about the type of the content
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            // 8. Execute POST request to the given URL
            HttpResponse httpResponse = httpclient.execute(httpPost);

            // 9. receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // 10. convert inputstream to string
            if(inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }

        // 11. return result
        return result;
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * getActiveNetworkInfo returns null and this returns false.
     */
    public boolean isConnected(){
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins all lines with their line breaks dropped, so a body of "ok" and "1" on two lines
     * becomes "ok1". The stream is closed even when reading fails, and the IOException reaches
     * POST's catch.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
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

    // uses background thread to make networkcall
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            usuariopost = new UsuarioPost();
            usuariopost.setID(UserID);
            usuariopost.setNombre(UserName);
            usuariopost.setCI(ci);
            usuariopost.setFono(fono);
            usuariopost.setDireccion(direccion);
            usuariopost.setPais(pais);
            usuariopost.setCiudad(ciudad);
            // The organization slot gets grupo, taken from the POSICION extra, while the
            // preferences stored organizacion from ORG.
            usuariopost.setOrganizacionU(grupo);

            Log.e("RES", String.valueOf(UserID));

            return POST(urls[0],usuariopost);
        }

        /**
         * Runs on the UI thread with the string POST returned.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result.equals("")) {
                // The data never reached the server: registration is asked again on the next start
                pref.edit().putBoolean("firstTimeRun", true).commit();
                Toast.makeText(getBaseContext(), "Error de conexion, los datos no se enviaron", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(getBaseContext(), "Datos enviados!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Completa el registro antes de salir", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 0);
    }
}
