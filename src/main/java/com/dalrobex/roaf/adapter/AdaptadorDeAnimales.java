/*
 * Fills one row of a list view per Animal, using the item_lista_animal layout. getView reuses a
 * recycled row when it is given one, writes the animal's name and breed into the two labels, and
 * decodes the item's Base64 image string into the photo view.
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
import com.dalrobex.roaf.getset.Animal;

import java.util.List;

/**
 * Clase que permite adaptar la vista de la lista de animales para ser mostrado al usuario
 */
public class AdaptadorDeAnimales extends ArrayAdapter<Animal>{
    public AdaptadorDeAnimales(Context context, List<Animal> objects) {
        // The layout resource passed to the base class is 0 because getView inflates
        // item_lista_animal itself and never uses the default row.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        if (convertView == null) {
            v = inflater.inflate(R.layout.item_lista_animal, parent, false);
        }

        TextView nombreAnimal = (TextView) v.findViewById(R.id.txt_animal_nombre);
        TextView tipoAnimal = (TextView) v.findViewById(R.id.txt_animal_tipo);
        ImageView imagenAnimal = (ImageView) v.findViewById(R.id.imagenAnimal);

        Animal item = getItem(position);

        nombreAnimal.setText(item.getNombre());
        // The label found as txt_animal_tipo receives the breed from getRaza.
        tipoAnimal.setText(item.getRaza());
        // The image string is decoded on every call, and the new bitmap replaces whatever a
        // recycled row showed before. No scale type is set here, so the layout's own setting
        // applies.
        byte[] decodedString = Base64.decode(item.getImagen(), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imagenAnimal.setImageBitmap(decodedByte);
        return v;
    }
}
