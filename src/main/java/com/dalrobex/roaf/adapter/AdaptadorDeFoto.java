/*
 * Shows one gallery entry per Foto in a list row built from item_lista_galeria, with an id, the
 * pet, the user, a like count and the photo. getView reuses a recycled row when offered and writes
 * the four text fields. It decodes the item's Base64 image into the image view, or clears the view
 * when there is no image.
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
import com.dalrobex.roaf.getset.Foto;

import java.util.List;

/**
 * Clase para adaptar las fotos de la galería
 */
public class AdaptadorDeFoto extends ArrayAdapter<Foto>{
    public AdaptadorDeFoto(Context context, List<Foto> objects) {
        super(context, 0, objects);
    }

    /**
     * Para cada item de la lista, es agregado a la vista
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        if (convertView == null) {
            // The row is inflated only when the list has none to recycle; a reused row keeps its
            // views, and each one is rewritten below.
            v = inflater.inflate(R.layout.item_lista_galeria, parent, false);
        }
        TextView galeriaId=(TextView)v.findViewById(R.id.lbl_galeria_id);
        TextView galeriaMascota=(TextView)v.findViewById(R.id.lbl_galeria_mascota);
        TextView galeriaUsuario=(TextView)v.findViewById(R.id.lbl_galeria_usuario);
        ImageView imagenMascota=(ImageView)v.findViewById(R.id.iv_photo);
        TextView galeriaLike=(TextView)v.findViewById(R.id.lbl_galeria_likes);

        Foto item=getItem(position);
        galeriaId.setText(item.getId());
        galeriaMascota.setText(item.getMascota());
        galeriaUsuario.setText(item.getUsuario());
        galeriaLike.setText(item.getLike());

        if(item.getImagen()!=null)
        {
            byte[] decodedString = Base64.decode(item.getImagen(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // No scale type is set here, so the photo is drawn with whatever scale type the layout
            // declares for iv_photo. If the bytes are not a recognized image, the bitmap is null
            // and the view is left empty.
            imagenMascota.setImageBitmap(decodedByte);

        } else {
            // A recycled row must not keep the previous item's photo
            imagenMascota.setImageDrawable(null);
        }

        return v;
    }
}
