/*
 * Shows a card for a found animal built from the launching Intent's extras and lets the user share
 * it as a picture. onCreate fills the labels and image, then wires the floating button. A click
 * swaps the button for the QR image, captures the activity's content view and passes the bitmap to
 * saveBitmap. saveBitmap writes a PNG and then calls sendMail to offer it through a share chooser.
 * Unlike SharedAdopcion, it reads no name and starts no network request.
 */
package com.dalrobex.roaf.shared;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public class SharedEncontrado extends AppCompatActivity {

    HttpURLConnection con;

    FloatingActionButton fab;
    ImageView qr;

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
        setContentView(R.layout.activity_shared_encontrado);

        // Extras are read by the keys IMAGEN, COLOR, RAZA, TAMANHO, NOTA, USER and FONO, with
        // IMAGEN holding a Bitmap. A missing key or missing extras leave the field null and its
        // view empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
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

        ImageView foto = (ImageView) findViewById(R.id.img_foto_econtrado);
        TextView lbl_color = (TextView) findViewById(R.id.lbl_shared_color);
        TextView lbl_raza = (TextView) findViewById(R.id.lbl_shared_raza);
        TextView lbl_tamanho = (TextView) findViewById(R.id.lbl_shared_tamanho);
        TextView lbl_usuario = (TextView) findViewById(R.id.lbl_sh_organizacion);
        TextView lbl_fono = (TextView) findViewById(R.id.lbl_sh_fono);
        TextView lbl_nota = (TextView) findViewById(R.id.lbl_sh_nota);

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
                // The QR image replaces the button only for the capture, so the saved picture
                // shows the code and not the button.
                fab.setVisibility(View.GONE);
                qr.setVisibility(View.VISIBLE);
                // android.R.id.content covers only the activity's layout, so parts of the window
                // outside it, such as an action bar, are left out of the capture.
                View v1 = findViewById(android.R.id.content);
                v1.setDrawingCacheEnabled(true);
                // Caching stays enabled until saveBitmap has written the bitmap and is switched
                // off only afterwards.
                Bitmap myBitmap = v1.getDrawingCache();
                saveBitmap(myBitmap);
                // Back to the screen as it was, so it can be shared again
                v1.setDrawingCacheEnabled(false);
                qr.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Saves as screenshot0.png under the external Pictures folder and mails it only after the
     * stream is closed. Failures are logged and told to the user, and no chooser opens.
     */
    public void saveBitmap(Bitmap bitmap) {
        int a = 0;
        // a is 0 when the path is built, so every share writes Pictures/screenshot0.png under
        // external storage and replaces the previous file.
        String sImagePath = "" + Environment.getExternalStorageDirectory() + File.separator + "Pictures" + "/" + "screenshot"+a+".png";

        File imagePath = new File(sImagePath);

        a++;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            // The quality argument 100 has no effect for lossless PNG.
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

    public void sendMail(String mPath){
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Esta es la imagen para compartir un animal encontrado");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Este es un anuncio autogenerado desde #RoafPet");
        emailIntent.setType("image/png");
        Uri myUri = Uri.parse("file://"+mPath);
        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        startActivity(Intent.createChooser(emailIntent, "Enviando mail..."));
    }



}
