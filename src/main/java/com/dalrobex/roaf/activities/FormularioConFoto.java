package com.dalrobex.roaf.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalrobex.roaf.R;

/**
 * Formulario con una foto de la cámara (AddMascota, AddGrupo, AddFoto): btn_foto la toma e
 * img_foto la muestra.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Foto = (Bitmap) data.getExtras().get("data");
            ((ImageView) findViewById(R.id.img_foto)).setImageBitmap(Foto);
        }
    }
}
