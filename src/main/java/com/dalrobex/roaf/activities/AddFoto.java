package com.dalrobex.roaf.activities;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalrobex.roaf.R;
import com.dalrobex.roaf.Servidor;
import com.dalrobex.roaf.post.Envio;
import com.dalrobex.roaf.post.FotoPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sube la foto de una mascota a la galería.
 */
public class AddFoto extends FormularioConFoto {

    private EditText
            nombre_mascota;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_foto);

        nombre_mascota = (EditText) findViewById(R.id.txt_nombre);

        tomarFoto();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Envio.isConnected(AddFoto.this)) {
                    Snackbar.make(view, "Error de conexion", Snackbar.LENGTH_LONG).show();
                } else if (nombre_mascota.getText().toString().trim().equals("")) {
                    nombre_mascota.setError("Campo requerido");
                } else if (Foto == null) {
                    Snackbar.make(view, "Toma una foto de tu mascota", Snackbar.LENGTH_LONG).show();
                } else {
                    new HttpAsyncTask().execute(Servidor.url() + "/rfpt/insertar_galeria.php");
                }
            }
        });
    }

    public static String POST(String url, FotoPost foto) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.accumulate("g_mascota", foto.getMascota());
        jsonObject.accumulate("g_usuario", foto.getUsuario());
        jsonObject.accumulate("g_like", foto.getLike());
        jsonObject.accumulate("g_imagen", foto.getImagen());
        jsonObject.accumulate("idusuario", foto.getIdusuario());
        return Envio.POST(url, jsonObject);
    }

    // uses background thread to make networkcall
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AddFoto.this);
            FotoPost fotopost = new FotoPost();
            fotopost.setMascota(nombre_mascota.getText().toString());
            fotopost.setUsuario(pref.getString("USER", null));
            fotopost.setLike("0");
            fotopost.setImagen(Envio.base64(Foto));
            fotopost.setIdusuario(pref.getString("ID_USER", null));
            try {
                return POST(urls[0], fotopost);
            } catch (JSONException e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (noEnviado(result)) {
                return;
            }
            Toast.makeText(getBaseContext(), "Datos enviados!", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
