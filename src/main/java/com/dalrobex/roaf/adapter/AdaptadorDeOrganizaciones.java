/*
 * Fills one list row per Organizacion from the item_lista_grupo layout. It writes the name, type
 * and id into three labels and decodes the Base64 image into the picture view. A recycled row
 * handed in as convertView is refilled rather than inflated again.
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
import com.dalrobex.roaf.getset.Organizacion;

import java.util.List;

public class AdaptadorDeOrganizaciones extends ArrayAdapter<Organizacion> {

    public AdaptadorDeOrganizaciones(Context context, List<Organizacion> objects) {
        // The base class's layout resource is left at 0 because getView inflates item_lista_grupo
        // itself.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        if (convertView == null) {
            v = inflater.inflate(R.layout.item_lista_grupo, parent, false);
        }
        TextView nombreGrupo=(TextView)v.findViewById(R.id.txt_grupo_nombre);
        TextView tipoGrupo=(TextView)v.findViewById(R.id.txt_grupo_tipo);
        ImageView imagenGrupo=(ImageView)v.findViewById(R.id.imagenOrganizacion);
        TextView idGrupo=(TextView)v.findViewById(R.id.txt_grupo_id);

        // getItem returns the element at this position in the list given to the constructor.
        Organizacion item=getItem(position);
        nombreGrupo.setText(item.getNombre());
        tipoGrupo.setText(item.getTipo());
        idGrupo.setText(item.getId());

        // Without an image string the ImageView is cleared. When an image is present, it is not
        // cropped here.
        if(item.getImagen()!=null)
        {
            byte[] decodedString = Base64.decode(item.getImagen(), Base64.DEFAULT);
            // If the bytes are not a recognized image, decodeByteArray returns null and the view
            // is left without a bitmap.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imagenGrupo.setImageBitmap(decodedByte);

        } else {
            // A recycled row must not keep the previous item's photo
            imagenGrupo.setImageDrawable(null);
        }
        return v;
    }


}
