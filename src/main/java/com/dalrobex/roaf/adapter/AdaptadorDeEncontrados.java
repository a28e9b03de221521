/*
 * Fills one row of a list view per Encontrado from the item_lista_encontrado layout. getView
 * reuses a recycled row when offered and copies seven text fields into their labels. It then
 * decodes the Base64 image into the photo view, or clears that view when the item has no image.
 * Unlike the adoption and lost-pet rows, no name is shown, and the row starts with the breed.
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
import com.dalrobex.roaf.getset.Encontrado;

import java.util.List;

public class AdaptadorDeEncontrados extends ArrayAdapter<Encontrado>{

    private Context context;

    public AdaptadorDeEncontrados(Context context, List<Encontrado> objects) {
        super(context, 0, objects);
    }

    /**
     * Añade los campos para la vista de encontrados al layout adecuado
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        // A null convertView means there is no row to recycle, so a new one is inflated; otherwise
        // the old row is refilled in place.
        if (convertView == null) {
            v = inflater.inflate(R.layout.item_lista_encontrado, parent, false);
        }

        TextView tipoRaza = (TextView) v.findViewById(R.id.lbl_menu_encontrado_raza);
        TextView tipoColor = (TextView) v.findViewById(R.id.lbl_menu_encontrado_color);
        TextView tipoTamanho = (TextView) v.findViewById(R.id.lbl_menu_encontrado_tamanho);
        TextView tipoCiudad = (TextView) v.findViewById(R.id.lbl_menu_encontrado_ciudad);
        TextView tipoFono = (TextView) v.findViewById(R.id.lbl_menu_encontrado_fono);
        TextView tipoUsuario = (TextView) v.findViewById(R.id.lbl_menu_encontrado_usuario);
        TextView tipoNota = (TextView) v.findViewById(R.id.lbl_menu_encontrado_nota);
        ImageView tipoImagen = (ImageView) v.findViewById(R.id.img_menu_encontrado_foto);

        Encontrado item = getItem(position);



        // Each label is overwritten from the current item, so no text from the row's previous item
        // can remain.
        tipoRaza.setText(item.getRaza());
        tipoColor.setText(item.getColor());
        tipoTamanho.setText(item.getTamanho());
        tipoCiudad.setText(item.getCiudad());
        tipoFono.setText(item.getFono());
        tipoUsuario.setText(item.getUsuario());
        tipoNota.setText(item.getNota());

        if(item.getImagen() != null) {
            byte[] decodedString = Base64.decode(item.getImagen(), Base64.DEFAULT);
            // decodeByteArray yields null for bytes that are not a recognized image format, and in
            // that case setImageBitmap leaves the view empty.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            tipoImagen.setImageBitmap(decodedByte);
            tipoImagen.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // A recycled row must not keep the previous item's photo
            tipoImagen.setImageDrawable(null);
        }
        return v;
    }
}
