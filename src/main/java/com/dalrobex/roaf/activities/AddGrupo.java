package com.dalrobex.roaf.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrobex.roaf.R;
import com.dalrobex.roaf.Servidor;
import com.dalrobex.roaf.post.Envio;
import com.dalrobex.roaf.post.GrupoPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registro de una organización en el lugar escogido en AddGrupoMapa.
 */
public class AddGrupo extends FormularioConFoto {

    private EditText
            nombre_grupo,
            fono_grupo;

    private Spinner
            tipo_grupo;

    private String
            direccion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_grupo);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            direccion = extras.getString("DIRECCION");
        }

        ((TextView) findViewById(R.id.lbl_direccion)).setText(direccion);
        nombre_grupo = (EditText) findViewById(R.id.txt_nombre);
        fono_grupo = (EditText) findViewById(R.id.txt_fono);

        tipo_grupo = opciones(R.id.spin_tipo, R.array.tipos_organizacion);

        tomarFoto();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Envio.isConnected(AddGrupo.this)) {
                    Snackbar.make(view, "Error de conexion", Snackbar.LENGTH_LONG).show();
                } else if (nombre_grupo.getText().toString().trim().equals("")) {
                    nombre_grupo.setError("Campo requerido");
                } else if (fono_grupo.getText().toString().trim().equals("")) {
                    fono_grupo.setError("Campo requerido");
                } else if (Foto == null) {
                    Snackbar.make(view, "Toma una foto de la organización", Snackbar.LENGTH_LONG).show();
                } else {
                    new HttpAsyncTask().execute(Servidor.url() + "/rfpt/insertar_organizacion.php");
                }
            }
        });
    }

    public static String POST(String url, GrupoPost grupo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.accumulate("o_nombre", grupo.getNombre());
        jsonObject.accumulate("o_tipo", grupo.getTipo());
        jsonObject.accumulate("o_fono", grupo.getFono());
        jsonObject.accumulate("o_pais", grupo.getPais());
        jsonObject.accumulate("o_direccion", grupo.getDireccion());
        jsonObject.accumulate("o_imagen", grupo.getImagen());
        return Envio.POST(url, jsonObject);
    }

    // uses background thread to make networkcall
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            GrupoPost grupopost = new GrupoPost();
            grupopost.setNombre(nombre_grupo.getText().toString());
            grupopost.setTipo(tipo_grupo.getSelectedItem().toString());
            grupopost.setFono(fono_grupo.getText().toString());
            grupopost.setPais(PreferenceManager.getDefaultSharedPreferences(AddGrupo.this).getString("PAIS", null));
            grupopost.setDireccion(direccion);
            grupopost.setImagen(Envio.base64(Foto));
            try {
                return POST(urls[0], grupopost);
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
