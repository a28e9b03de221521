/*
 * Renders Adopcion items as list rows using the same item_lista_adopcion layout as the adoption
 * list, but fills only eight of its labels plus the photo. getView reuses a recycled row when
 * offered and copies name, breed, age, gender, city, phone, note and user into their labels. It
 * then decodes the item's Base64 image string and crops it to fill the photo view.
 */
package com.dalrobex.roaf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrobex.roaf.R;
import com.dalrobex.roaf.getset.Adopcion;

import java.util.List;

public class AdaptadorDePerfil extends ArrayAdapter<Adopcion> {

    public AdaptadorDePerfil(Context context, List<Adopcion> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        if (convertView == null) {
            v = inflater.inflate(R.layout.item_lista_adopcion, parent, false);
        }

        // The size and color labels that the layout also holds are never looked up here, so they
        // keep whatever the inflated layout gave them.
        TextView adopcionNombre = (TextView) v.findViewById(R.id.lbl_menu_adopcion_mascota);
        TextView adopcionRaza = (TextView) v.findViewById(R.id.lbl_menu_adopcion_raza);
        TextView adopcionEdad = (TextView) v.findViewById(R.id.lbl_menu_adopcion_edad);
        TextView adopcionGenero = (TextView) v.findViewById(R.id.lbl_menu_adopcion_genero);
        TextView adopcionCiudad = (TextView) v.findViewById(R.id.lbl_menu_adopcion_ciudad);
        TextView adopcionFono = (TextView) v.findViewById(R.id.lbl_menu_adopcion_fono);
        TextView adopcionNota = (TextView) v.findViewById(R.id.lbl_menu_adopcion_nota);
        TextView adopcionUsuario = (TextView) v.findViewById(R.id.lbl_menu_adopcion_organizacion);
        ImageView imagenAdopcion = (ImageView) v.findViewById(R.id.img_menu_adopcion_foto);

        Adopcion item = getItem(position);

        adopcionNombre.setText(item.getNombre());
        adopcionRaza.setText(item.getRaza());
        adopcionEdad.setText(item.getEdad());
        adopcionGenero.setText(item.getGenero());
        adopcionCiudad.setText(item.getCiudad());
        adopcionFono.setText(item.getFono());
        adopcionNota.setText(item.getNota());
        adopcionUsuario.setText(item.getUsuario());
            // The decoded bitmap replaces any image a recycled row was showing. If the bytes are
            // not a recognized image, decodeByteArray returns null and the view ends up empty.
            byte[] decodedString = Base64.decode(item.getImagen(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imagenAdopcion.setImageBitmap(decodedByte);
            imagenAdopcion.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return v;
    }
}
