package com.dalrobex.roaf.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dalrobex.roaf.R;

/**
 * Formulario con una foto de la cámara (AddMascota, AddGrupo, AddFoto): btn_foto la toma e
 * img_foto la muestra. Sus spinners se llenan desde los arreglos de res.
 */
public abstract class FormularioConFoto extends AppCompatActivity {

    static final int REQUEST_IMAGE_CAPTURE = 1;

    protected Bitmap
            Foto;

    protected void tomarFoto() {
        findViewById(R.id.btn_foto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
            }
        });
    }

    /** Llena el spinner con las opciones del arreglo. */
    protected Spinner opciones(int spinner, int opciones) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, opciones, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spin = (Spinner) findViewById(spinner);
        spin.setAdapter(adapter);
        return spin;
    }

    /** Sin respuesta del servidor lo avisa: el formulario queda abierto para enviarlo otra vez. */
    protected boolean noEnviado(String result) {
        if (result.equals("")) {
            Snackbar.make(findViewById(android.R.id.content), "Error de conexion, los datos no se enviaron", Snackbar.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Foto = (Bitmap) data.getExtras().get("data");
            ((ImageView) findViewById(R.id.img_foto)).setImageBitmap(Foto);
        }
    }
}
