/*
 * Builds one list row per Perdido from the item_lista_perdido layout. getView reuses a recycled
 * row when offered and looks up thirteen labels and one image view. It copies the item's fields
 * into them and decodes the Base64 image into the photo, or clears it when the item has none.
 * Besides the descriptive fields, the row also carries the item's latitude and longitude as text
 * in txt_lat and txt_long.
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
import com.dalrobex.roaf.getset.Perdido;

import java.util.List;

/**
 * Clase para adaptar la información de perdidos para ser recibida por el usuario
 */
public class AdaptadorDePerdidos extends ArrayAdapter<Perdido>{

    public AdaptadorDePerdidos(Context context, List<Perdido> objects) {
        // The layout resource given to the base class is 0 because getView inflates
        // item_lista_perdido itself.
        super(context, 0, objects);
    }

    /**
     * Para cada item, se agregan las variables necesarias con getters para traer la información
     * de los mismos, estableciendo así una lista
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        if (convertView == null) {
            v= inflater.inflate(R.layout.item_lista_perdido, parent, false);
        }
        TextView idPerdido = (TextView) v.findViewById(R.id.lbl_perdido_id);
        TextView perdidoNombre = (TextView) v.findViewById(R.id.lbl_menu_perdido_mascota);
        TextView perdidoRaza = (TextView) v.findViewById(R.id.lbl_menu_perdido_raza);
        TextView perdidoEdad = (TextView) v.findViewById(R.id.lbl_menu_perdido_edad);
        TextView perdidoGenero = (TextView) v.findViewById(R.id.lbl_menu_perdido_genero);
        TextView perdidoCiudad = (TextView) v.findViewById(R.id.lbl_menu_perdido_ciudad);
        TextView perdidoFono = (TextView) v.findViewById(R.id.lbl_menu_perdido_fono);
        TextView perdidoNota = (TextView) v.findViewById(R.id.lbl_menu_perdido_nota);
        TextView perdidoUsuario = (TextView) v.findViewById(R.id.lbl_menu_perdido_organizacion);
        ImageView imagenPerdido = (ImageView) v.findViewById(R.id.img_menu_perdido_foto);
        TextView perdidoTam = (TextView) v.findViewById(R.id.lbl_menu_perdido_tam);
        TextView perdidoCol = (TextView) v.findViewById(R.id.lbl_menu_perdido_col);

        TextView perdidoLat = (TextView) v.findViewById(R.id.txt_lat);
        TextView perdidoLong = (TextView) v.findViewById(R.id.txt_long);

        Perdido item=getItem(position);
        // The label found as lbl_perdido_id receives the value of getMascota.
        idPerdido.setText(item.getMascota());
        perdidoNombre.setText(item.getNombre());
        perdidoRaza.setText(item.getRaza());
        perdidoEdad.setText(item.getEdad());
        perdidoGenero.setText(item.getGenero());
        perdidoCiudad.setText(item.getCiudad());
        perdidoFono.setText(item.getFono());
        perdidoNota.setText(item.getNota());
        perdidoUsuario.setText(item.getUsuario());
        perdidoTam.setText(item.getTamanho());
        perdidoCol.setText(item.getColor());
        // Latitude and longitude are written as label text like every other field. They are
        // rewritten on each call, so a recycled row cannot keep the previous item's position.
        perdidoLat.setText(item.getLat());
        perdidoLong.setText(item.getLong());

        if(item.getImagen()!=null)
        {
            byte[] decodedString = Base64.decode(item.getImagen(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imagenPerdido.setImageBitmap(decodedByte);
            // CENTER_CROP fills the view while keeping the photo's aspect ratio and crops the
            // overflow. It stays set on the view after this call, including for a later row that
            // has no image.
            imagenPerdido.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // A recycled row must not keep the previous item's photo
            imagenPerdido.setImageDrawable(null);
        }
        return v;
    }
}
