/*
 * Turns each Adopcion in a list into one row built from the item_lista_adopcion layout. getView
 * reuses a recycled row when one is offered and looks up its ten labels and one image view. It
 * then copies the item's text fields into the labels and decodes the item's Base64 image string
 * into a bitmap for the photo. Every field is written on every call, because a recycled row still
 * holds whatever the item it last showed put there.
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

public class AdaptadorDeAdopciones extends ArrayAdapter<Adopcion> {

    public AdaptadorDeAdopciones(Context context, List<Adopcion> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        // A new row is inflated only when no row is offered for reuse. attachToRoot is false
        // because the list view adds the returned row itself; parent is passed only so the row's
        // layout parameters are resolved.
        if (convertView == null) {
            v = inflater.inflate(R.layout.item_lista_adopcion, parent, false);
        }

        TextView adopcionNombre = (TextView) v.findViewById(R.id.lbl_menu_adopcion_mascota);
        TextView adopcionRaza = (TextView) v.findViewById(R.id.lbl_menu_adopcion_raza);
        TextView adopcionEdad = (TextView) v.findViewById(R.id.lbl_menu_adopcion_edad);
        TextView adopcionGenero = (TextView) v.findViewById(R.id.lbl_menu_adopcion_genero);
        TextView adopcionCiudad = (TextView) v.findViewById(R.id.lbl_menu_adopcion_ciudad);
        TextView adopcionFono = (TextView) v.findViewById(R.id.lbl_menu_adopcion_fono);
        TextView adopcionNota = (TextView) v.findViewById(R.id.lbl_menu_adopcion_nota);
        TextView adopcionUsuario = (TextView) v.findViewById(R.id.lbl_menu_adopcion_organizacion);
        ImageView imagenAdopcion = (ImageView) v.findViewById(R.id.img_menu_adopcion_foto);
        TextView perdidoTam = (TextView) v.findViewById(R.id.lbl_menu_adopcion_tamanho);
        TextView perdidoCol = (TextView) v.findViewById(R.id.lbl_menu_adopcion_color);


        Adopcion item = getItem(position);

        adopcionNombre.setText(item.getNombre());
        adopcionRaza.setText(item.getRaza());
        adopcionEdad.setText(item.getEdad());
        adopcionGenero.setText(item.getGenero());
        adopcionCiudad.setText(item.getCiudad());
        adopcionFono.setText(item.getFono());
        adopcionNota.setText(item.getNota());
        adopcionUsuario.setText(item.getUsuario());
        perdidoTam.setText(item.getTamanho());
        perdidoCol.setText(item.getColor());

        if(item.getImagen() != null) {
            // Base64.DEFAULT takes the standard alphabet and ignores line breaks in the string.
            // BitmapFactory.decodeByteArray returns null when the bytes are not a recognized
            // image, which leaves the view with no bitmap.
            byte[] decodedString = Base64.decode(item.getImagen(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imagenAdopcion.setImageBitmap(decodedByte);
            // CENTER_CROP scales the photo, keeping its aspect ratio, until it covers the whole
            // view and cuts off the overflow. It is set only in this branch and stays on the view
            // when the row is reused.
            imagenAdopcion.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // A recycled row must not keep the previous item's photo
            imagenAdopcion.setImageDrawable(null);
        }
        return v;
    }
}
