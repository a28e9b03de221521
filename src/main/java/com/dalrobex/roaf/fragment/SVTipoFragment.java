/*
 * Shows an image of an animal chosen by the "TIPO" argument and lets the user pick up to three
 * parts by tapping eight buttons. Every button listener runs the same steps: it stores its label
 * in the first of the three selection fields that is still null, confirms it with a Snackbar, then
 * swaps the image to the drawable for that part and animal. All listeners share the three
 * selection fields, so the order of taps decides which slot receives which label. onCreateView
 * reads the arguments once and captures the type string in every listener.
 */
package com.dalrobex.roaf.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrobex.roaf.R;

/**
 * Apart from its views, this fragment's only state is the three selection fields, and the class
 * does not write them to a Bundle, so they last only as long as this instance.
 */
public class SVTipoFragment extends Fragment {
    /**
     * There is one button per part, each found in the inflated layout and each given its own click
     * listener.
     */
    Button img_piel, img_cabeza,img_orejas,img_ojos,img_boca,img_pecho,img_atras,img_abdomen;
    /**
     * Every listener overwrites this single image, so it always shows the part from the latest
     * tap.
     */
    ImageView imagen_smart;
    /**
     * The slots fill in order, and the first null slot wins. Nothing here clears them, so once all
     * three hold a label, further taps leave them unchanged. Duplicates are allowed: tapping the
     * same button twice fills two slots with the same label.
     */
    String seleccion1,seleccion2,seleccion3;
    /**
     * onCreate only defers to the superclass; all setup happens in onCreateView.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with attachToRoot false returns the layout root itself, which the method
        // returns at the end for the fragment to host.
        RelativeLayout ll = (RelativeLayout)inflater.inflate(R.layout.activity_sv_tipo, container, false);
        // The fragment must be created with arguments holding a "TIPO" string, since the code
        // calls equals on that value for the initial image and in every listener.
        Bundle bundle = getArguments();
        // The value is final so the anonymous listeners below can capture it.
        final String tipo = bundle.getString("TIPO");

        // These casts require each id to name a Button in activity_sv_tipo; any other widget type
        // would throw ClassCastException here.
        img_piel = (Button) ll.findViewById(R.id.img_piel);
        img_cabeza = (Button) ll.findViewById(R.id.img_cabeza);
        img_orejas = (Button) ll.findViewById(R.id.img_orejas);
        img_ojos = (Button) ll.findViewById(R.id.img_ojos);
        img_boca = (Button) ll.findViewById(R.id.img_boca);
        img_pecho = (Button) ll.findViewById(R.id.img_pecho);
        img_atras = (Button) ll.findViewById(R.id.img_atras);
        img_abdomen = (Button) ll.findViewById(R.id.img_abdomen);

        imagen_smart = (ImageView)ll.findViewById(R.id.img_smart);

        // For the initial image, "Perro" and "Gato" each pick their own drawable; any other value
        // leaves whatever image the layout sets.
        if(tipo.equals("Perro")){
            imagen_smart.setImageResource(R.drawable.perro_piel);
            // This logs at error level under the tag "RESUL" whenever the type is "Perro".
            Log.e("RESUL", "ES PERRO");
        }
        if(tipo.equals("Gato")){
            imagen_smart.setImageResource(R.drawable.gato_piel);

        }


        img_piel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: taps on cabeza, ojos and boca give seleccion1 "cabeza", seleccion2
                // "ojos" and seleccion3 "boca". A fourth tap on piel matches no branch, so no slot
                // changes and no Snackbar appears, but the image below still switches.
                if(seleccion1 == null) {
                    seleccion1 = "piel";
                    // The Snackbar is anchored to the tapped button and shows the label just
                    // stored.
                    Snackbar.make(view, "Seleccionó: "+ seleccion1, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion2 == null){
                    seleccion2 = "piel";
                    Snackbar.make(view, "Seleccionó: "+ seleccion2, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion3 == null){
                    seleccion3 = "piel";
                    Snackbar.make(view, "Seleccionó: "+ seleccion3, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                // The image choice ignores the slots: "Perro" gets the perro drawable, and every
                // other type, not only "Gato", gets the gato one.
                if(tipo.equals("Perro")){
                    imagen_smart.setImageResource(R.drawable.perro_piel);
                }else{
                    imagen_smart.setImageResource(R.drawable.gato_piel);
                }
            }
        });

        // The same slot-filling and image-swapping pattern as above, with the label "cabeza".
        img_cabeza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(seleccion1 == null) {
                    seleccion1 = "cabeza";
                    Snackbar.make(view, "Seleccionó: "+ seleccion1, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion2 == null){
                    seleccion2 = "cabeza";
                    Snackbar.make(view, "Seleccionó: "+seleccion2, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion3 == null){
                    seleccion3 = "cabeza";
                    Snackbar.make(view, "Seleccionó: "+ seleccion3, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                if(tipo.equals("Perro")){
                    imagen_smart.setImageResource(R.drawable.perro_cabeza);
                }else{
                    imagen_smart.setImageResource(R.drawable.gato_cabeza);
                }
            }
        });

        // The pattern repeats for "orejas"; the Snackbar text always matches the slot filled by
        // this tap.
        img_orejas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(seleccion1 == null) {
                    seleccion1 = "orejas";
                    Snackbar.make(view, "Seleccionó: "+ seleccion1, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion2 == null){
                    seleccion2 = "orejas";
                    Snackbar.make(view, "Seleccionó: "+ seleccion2, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion3 == null){
                    seleccion3 = "orejas";
                    Snackbar.make(view, "Seleccionó: "+ seleccion3, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                if(tipo.equals("Perro")){
                    imagen_smart.setImageResource(R.drawable.perro_orejas);
                }else{
                    imagen_smart.setImageResource(R.drawable.gato_orejas);
                }
            }
        });

        // The pattern repeats for "ojos".
        img_ojos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(seleccion1 == null) {
                    seleccion1 = "ojos";
                    Snackbar.make(view, "Seleccionó: "+ seleccion1, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion2 == null){
                    seleccion2 = "ojos";
                    Snackbar.make(view, "Seleccionó: "+seleccion2, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion3 == null){
                    seleccion3 = "ojos";
                    Snackbar.make(view, "Seleccionó: "+seleccion3, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                if(tipo.equals("Perro")){
                    imagen_smart.setImageResource(R.drawable.perro_ojos);
                }else{
                    imagen_smart.setImageResource(R.drawable.gato_ojos);
                }
            }
        });

        // The pattern repeats for "boca".
        img_boca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(seleccion1 == null) {
                    seleccion1 = "boca";
                    Snackbar.make(view, "Seleccionó: "+ seleccion1, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion2 == null){
                    seleccion2 = "boca";
                    Snackbar.make(view, "Seleccionó: "+seleccion2, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion3 == null){
                    seleccion3 = "boca";
                    Snackbar.make(view, "Seleccionó: "+seleccion3, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                if(tipo.equals("Perro")){
                    imagen_smart.setImageResource(R.drawable.perro_boca);
                }else{
                    imagen_smart.setImageResource(R.drawable.gato_boca);
                }
            }
        });

        // The pattern repeats for "pecho".
        img_pecho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(seleccion1 == null) {
                    seleccion1 = "pecho";
                    Snackbar.make(view, "Seleccionó: "+ seleccion1, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion2 == null){
                    seleccion2 = "pecho";
                    Snackbar.make(view, "Seleccionó: "+seleccion2, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion3 == null){
                    seleccion3 = "pecho";
                    Snackbar.make(view, "Seleccionó: "+seleccion3, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                if(tipo.equals("Perro")){
                    imagen_smart.setImageResource(R.drawable.perro_pecho);
                }else{
                    imagen_smart.setImageResource(R.drawable.gato_pecho);
                }
            }
        });

        // This button stores the label "cadera" rather than its own id name and shows the cadera
        // drawables, so any code reading the slots sees "cadera" for it.
        img_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(seleccion1 == null) {
                    seleccion1 = "cadera";
                    Snackbar.make(view, "Seleccionó: "+ seleccion1, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion2 == null){
                    seleccion2 = "cadera";
                    Snackbar.make(view, "Seleccionó: "+seleccion2, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion3 == null){
                    seleccion3 = "cadera";
                    Snackbar.make(view, "Seleccionó: "+seleccion3, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                if(tipo.equals("Perro")){
                    imagen_smart.setImageResource(R.drawable.perro_cadera);
                }else{
                    imagen_smart.setImageResource(R.drawable.gato_cadera);
                }
            }
        });

        // The last listener follows the same pattern with "abdomen". The eight listeners differ
        // only in label and drawable pair, so any change to the slot logic must be made in all of
        // them.
        img_abdomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(seleccion1 == null) {
                    seleccion1 = "abdomen";
                    Snackbar.make(view, "Seleccionó: "+ seleccion1, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion2 == null){
                    seleccion2 = "abdomen";
                    Snackbar.make(view, "Seleccionó: "+seleccion2, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else if(seleccion3 == null){
                    seleccion3 = "abdomen";
                    Snackbar.make(view, "Seleccionó: "+seleccion3, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                if(tipo.equals("Perro")){
                    imagen_smart.setImageResource(R.drawable.perro_abdomen);
                }else{
                    imagen_smart.setImageResource(R.drawable.gato_abdomen);
                }
            }
        });

        // This returns the inflated root; the selections stay in the fragment's fields, not in the
        // view.
        return ll;
    }
}
