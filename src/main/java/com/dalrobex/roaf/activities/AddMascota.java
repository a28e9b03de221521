package com.dalrobex.roaf.activities;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalrobex.roaf.post.CamaraPost;
import com.dalrobex.roaf.post.Envio;
import com.dalrobex.roaf.post.MascotaPost;
import com.dalrobex.roaf.shared.SharedAdopcion;
import com.dalrobex.roaf.shared.SharedEncontrado;
import com.dalrobex.roaf.shared.SharedPerdido;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formulario para publicar una mascota perdida, en adopción o encontrada en el lugar escogido en
 * AddMapa. Lo perdido y la adopción se envían como MascotaPost, lo encontrado como CamaraPost; luego
 * se abre la tarjeta para compartir.
 */
public class AddMascota extends FormularioConFoto {

    private EditText
            nombre_mascota,
            edad_mascota,
            raza_mascota,
            color_mascota,
            nota_mascota;

    private Spinner
            tipo_aviso,
            genero_mascota,
            especie_mascota,
            tamanho_mascota;

    private String
            direccion,
            lat,
            lon,
            tipo;

    SharedPreferences
            pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mascota);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            direccion = extras.getString("DIRECCION");
            lat = extras.getString("LAT");
            lon = extras.getString("LONG");
        }
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        ((TextView) findViewById(R.id.lbl_direccion)).setText(direccion);
        nombre_mascota = (EditText) findViewById(R.id.txt_nombre);
        edad_mascota = (EditText) findViewById(R.id.txt_edad);
        raza_mascota = (EditText) findViewById(R.id.txt_raza);
        color_mascota = (EditText) findViewById(R.id.txt_color);
        nota_mascota = (EditText) findViewById(R.id.txt_nota);
        tipo_aviso = opciones(R.id.spin_tipo, R.array.tipos_aviso);
        genero_mascota = opciones(R.id.spin_genero, R.array.generos);
        especie_mascota = opciones(R.id.spin_especie, R.array.especies);
        tamanho_mascota = opciones(R.id.spin_tamanho, R.array.tamanhos);

        tomarFoto();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipo = tipo_aviso.getSelectedItem().toString();
                if (!Envio.isConnected(AddMascota.this)) {
                    Snackbar.make(view, "Error de conexion", Snackbar.LENGTH_LONG).show();
                } else if (!tipo.equals("Encontrado") && nombre_mascota.getText().toString().trim().equals("")) {
                    nombre_mascota.setError("Campo requerido");
                } else if (raza_mascota.getText().toString().trim().equals("")) {
                    raza_mascota.setError("Campo requerido");
                } else if (color_mascota.getText().toString().trim().equals("")) {
                    color_mascota.setError("Campo requerido");
                } else if (Foto == null) {
                    Snackbar.make(view, "Toma una foto de la mascota", Snackbar.LENGTH_LONG).show();
                } else if (tipo.equals("Encontrado")) {
                    new HttpAsyncTask().execute(Servidor.url() + "/rfpt/insertar_camara.php");
                } else {
                    new HttpAsyncTask().execute(Servidor.url() + "/rfpt/insertar_mascota.php");
                }
            }
        });
    }

    public static String POST(String url, MascotaPost mascota) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.accumulate("m_nombre", mascota.getNombre());
        jsonObject.accumulate("m_genero", mascota.getGenero());
        jsonObject.accumulate("m_edad", mascota.getEdad());
        jsonObject.accumulate("m_especie", mascota.getEspecie());
        jsonObject.accumulate("m_tamanho", mascota.getTamanho());
        jsonObject.accumulate("m_raza", mascota.getRaza());
        jsonObject.accumulate("m_color", mascota.getColor());
        jsonObject.accumulate("m_imagen", mascota.getImagen());
        jsonObject.accumulate("m_tipo", mascota.getTipo());
        jsonObject.accumulate("m_nota", mascota.getNota());
        jsonObject.accumulate("m_usuario", mascota.getUsuario());
        jsonObject.accumulate("m_fono", mascota.getFono());
        jsonObject.accumulate("m_pais", mascota.getPais());
        jsonObject.accumulate("m_ciudad", mascota.getCiudad());
        jsonObject.accumulate("m_lat", mascota.getLat());
        jsonObject.accumulate("m_long", mascota.getLong());
        return Envio.POST(url, jsonObject);
    }

    public static String POST(String url, CamaraPost camara) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.accumulate("c_imagen", camara.getImagen());
        jsonObject.accumulate("c_color", camara.getColor());
        jsonObject.accumulate("c_raza", camara.getRaza());
        jsonObject.accumulate("c_tamanho", camara.getTamanho());
        jsonObject.accumulate("c_nota", camara.getNota());
        jsonObject.accumulate("c_pais", camara.getPais());
        jsonObject.accumulate("c_ciudad", camara.getCiudad());
        jsonObject.accumulate("c_fono", camara.getFono());
        jsonObject.accumulate("c_usuario", camara.getUsuario());
        return Envio.POST(url, jsonObject);
    }

    // uses background thread to make networkcall
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                if (tipo.equals("Encontrado")) {
                    CamaraPost camarapost = new CamaraPost();
                    camarapost.setImagen(Envio.base64(Foto));
                    camarapost.setColor(color_mascota.getText().toString());
                    camarapost.setRaza(raza_mascota.getText().toString());
                    camarapost.setTamanho(tamanho_mascota.getSelectedItem().toString());
                    camarapost.setNota(nota_mascota.getText().toString());
                    camarapost.setPais(pref.getString("PAIS", null));
                    camarapost.setCiudad(pref.getString("CIUDAD", null));
                    camarapost.setFono(pref.getString("FONO_USER", null));
                    camarapost.setUsuario(pref.getString("USER", null));
                    return POST(urls[0], camarapost);
                }
                MascotaPost mascotapost = new MascotaPost();
                mascotapost.setNombre(nombre_mascota.getText().toString());
                mascotapost.setGenero(genero_mascota.getSelectedItem().toString());
                mascotapost.setEdad(edad_mascota.getText().toString());
                mascotapost.setEspecie(especie_mascota.getSelectedItem().toString());
                mascotapost.setTamanho(tamanho_mascota.getSelectedItem().toString());
                mascotapost.setRaza(raza_mascota.getText().toString());
                mascotapost.setColor(color_mascota.getText().toString());
                mascotapost.setImagen(Envio.base64(Foto));
                mascotapost.setTipo(tipo);
                mascotapost.setNota(nota_mascota.getText().toString());
                mascotapost.setUsuario(pref.getString("USER", null));
                mascotapost.setFono(pref.getString("FONO_USER", null));
                mascotapost.setPais(pref.getString("PAIS", null));
                mascotapost.setCiudad(pref.getString("CIUDAD", null));
                mascotapost.setLat(lat);
                mascotapost.setLong(lon);
                return POST(urls[0], mascotapost);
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

            Class<?> tarjeta = tipo.equals("Perdido") ? SharedPerdido.class
                    : tipo.equals("Encontrado") ? SharedEncontrado.class : SharedAdopcion.class;
            Intent intent = new Intent(AddMascota.this, tarjeta);
            intent.putExtra("NOMBRE", nombre_mascota.getText().toString());
            intent.putExtra("IMAGEN", Foto);
            intent.putExtra("COLOR", color_mascota.getText().toString());
            intent.putExtra("RAZA", raza_mascota.getText().toString());
            intent.putExtra("TAMANHO", tamanho_mascota.getSelectedItem().toString());
            intent.putExtra("NOTA", nota_mascota.getText().toString());
            intent.putExtra("USER", pref.getString("USER", null));
            intent.putExtra("FONO", pref.getString("FONO_USER", null));
            startActivity(intent);
            finish();
        }
    }
}
