/*
 * Loads a list of lost-animal entries into a scrollable pager page and opens DetallePerdido when a
 * row is tapped. onViewCreated hooks the scroll view to the MaterialViewPager header, sets up the
 * click handler, reads the SIM country code and, when a network is connected, starts JsonTask with
 * a URL containing it. JsonTask fetches and parses the JSON on a worker thread, and onPostExecute
 * sets an AdaptadorDePerdidos on the list. The click handler takes its values from the tapped
 * row's views rather than the adapter's objects, including the latitude and longitude text, so the
 * row layout must provide every id it reads.
 */
package com.dalrobex.roaf.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.dalrobex.roaf.R;
import com.dalrobex.roaf.Servidor;
import com.dalrobex.roaf.activities.DetallePerdido;
import com.dalrobex.roaf.adapter.AdaptadorDePerdidos;
import com.dalrobex.roaf.getset.Perdido;
import com.dalrobex.roaf.gson.GsonPerdidoParser;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PerdidosFragment extends Fragment {

    private ObservableScrollView mScrollView;
    //Variable de conexión
    HttpURLConnection con;
    private ListView perdidos_lista;
    /**
     * Refers to the adapter most recently installed by onPostExecute; it is unset until a load
     * returns a list.
     */
    ArrayAdapter adaptador;
    String pais;

    public PerdidosFragment() {
    }

    /**
     * Returns a fragment with no arguments Bundle; setup is deferred to onViewCreated.
     */
    public static PerdidosFragment newInstance() {
        PerdidosFragment fragment = new PerdidosFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates fragment_scroll, the layout the other list fragments also inflate; attachToRoot
        // is false because the fragment manager adds the view.
        return inflater.inflate(R.layout.fragment_scroll, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mScrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        // Lets the pager header react to this scroll view's scrolling; the third argument is null.
        MaterialViewPagerHelper.registerScrollView(getActivity(), mScrollView, null);

        // Uses the lista_encontrados id defined in the shared fragment_scroll layout.
        perdidos_lista = (ListView) view.findViewById(R.id.lista_encontrados);
        perdidos_lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
                // Each view is found within the tapped row v, so the detail screen gets exactly
                // the row's displayed text; position and id are ignored.
                TextView idperdido = (TextView) v.findViewById(R.id.lbl_perdido_id);
                TextView nombre = (TextView) v.findViewById(R.id.lbl_menu_perdido_mascota);

                ImageView foto = (ImageView) v.findViewById(R.id.img_menu_perdido_foto);
                TextView color = (TextView) v.findViewById(R.id.lbl_menu_perdido_col);
                TextView raza = (TextView) v.findViewById(R.id.lbl_menu_perdido_raza);
                TextView tam = (TextView) v.findViewById(R.id.lbl_menu_perdido_tam);
                TextView nota = (TextView) v.findViewById(R.id.lbl_menu_perdido_nota);
                TextView usuario = (TextView) v.findViewById(R.id.lbl_menu_perdido_organizacion);
                TextView fono = (TextView) v.findViewById(R.id.lbl_menu_perdido_fono);
                // The coordinates are read back as displayed text and passed on as strings, never
                // parsed as numbers here.
                TextView lat = (TextView) v.findViewById(R.id.txt_lat);
                TextView lng = (TextView) v.findViewById(R.id.txt_long);


                String p_id = idperdido.getText().toString();
                String p_nombre = nombre.getText().toString();
                // The cast needs the row image to be a BitmapDrawable; any other type throws
                // ClassCastException.
                BitmapDrawable boImagen = (BitmapDrawable) foto.getDrawable();
                Bitmap p_foto = boImagen.getBitmap();

                //Redimensionar bitmap
                int width = p_foto.getWidth();
                int height = p_foto.getHeight();
                // Width and height each drop by 20 percent and are truncated to int: 250x180 gives
                // 250 - 50 = 200 by 180 - 36 = 144, so a 200x144 copy goes into the extras.
                double proc = 0.20;
                double w_proc = width * proc;
                double h_proc = height * proc;
                width = (int)(width - w_proc);
                height = (int)(height - h_proc);

                // filter is false, so the reduced copy uses nearest-neighbour sampling.
                Bitmap b = Bitmap.createScaledBitmap(p_foto, width, height, false);

                String p_color = color.getText().toString();
                String p_raza = raza.getText().toString();
                String p_tam = tam.getText().toString();
                String p_nota = nota.getText().toString();
                String p_usuario = usuario.getText().toString();
                String p_fono = fono.getText().toString();
                String p_lat = lat.getText().toString();
                String p_long = lng.getText().toString();


                Log.e("FOTO", p_foto.toString());

                // The keys are plain strings, so a renamed key must be matched wherever the extras
                // are read; P_LAT and P_LONG carry the coordinate text unchanged.
                Intent intent = new Intent(getActivity(), DetallePerdido.class);
                intent.putExtra("ID_PERDIDO",p_id);
                intent.putExtra("P_NOMBRE",p_nombre);
                intent.putExtra("P_IMAGEN", b);
                intent.putExtra("P_COLOR",p_color);
                intent.putExtra("P_RAZA",p_raza);
                intent.putExtra("P_TAM",p_tam);
                intent.putExtra("P_NOTA",p_nota);
                intent.putExtra("P_USUARIO",p_usuario);
                intent.putExtra("P_FONO",p_fono);
                intent.putExtra("P_LAT",p_lat);
                intent.putExtra("P_LONG",p_long);
                startActivity(intent);
            }
        });

        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's ISO country code is appended without URL encoding as the m_pais query
        // parameter.
        pais = tm.getSimCountryIso();

        try {
            //Instanciamos objeto ConnectivityManager
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            //Obtenemos Info de la Red
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // With no active network getActiveNetworkInfo returns null, hence both checks;
            // otherwise a toast is shown and the list keeps no adapter.
            if (networkInfo != null && networkInfo.isConnected()){
                // MalformedURLException can only arise from new URL here, if Servidor.url() joined
                // with the path is not a valid URL.
                new JsonTask().execute(new URL(Servidor.url() + "/rfpt/obtener_menu_perdido.php?m_pais=" + pais));
            }else{
                Toast.makeText(getActivity(), "Error de conexión", Toast.LENGTH_LONG).show();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-static inner task that shares the fragment's con, adaptador and perdidos_lista fields;
     * doInBackground runs on a worker thread, onPostExecute on the main thread with the returned
     * list.
     */
    public class JsonTask extends AsyncTask<URL, Void, List<Perdido>> {

        @Override
        protected List<Perdido> doInBackground(URL... url){
            List<Perdido> auxPerdido = null;
            try{
                con = (HttpURLConnection)url[0].openConnection();
                // Allows 15 s to connect and 10 s to read; a timeout throws into the catch below.
                con.setConnectTimeout(15000);
                con.setReadTimeout(10000);
                // getResponseCode sends the request; a response is parsed only when the status is
                // 200.
                int statusCode = con.getResponseCode();
                if(statusCode == HttpURLConnection.HTTP_OK){
                    InputStream in = new BufferedInputStream(con.getInputStream());
                    GsonPerdidoParser gsonPerdidoParser = new GsonPerdidoParser();
                    auxPerdido = gsonPerdidoParser.leerFlujoJson(in);
                }else{
                    auxPerdido = new ArrayList<>();
                    // Any other status returns a one-item list with "Error" as the first
                    // constructor argument and the remaining thirteen null, so the list still
                    // shows a single row.
                    auxPerdido.add(new Perdido("Error", null, null, null, null, null, null, null, null, null, null, null, null, null));
                }
            }catch(Exception ex){
                // After an exception the method returns null, and onPostExecute leaves the current
                // adapter untouched and shows a connection error.
                ex.printStackTrace();
            }finally {
                // Runs whether the list was parsed, replaced by the placeholder, or an exception
                // was caught.
                con.disconnect();
            }
            return auxPerdido;
        }

        protected void onPostExecute(List<Perdido> perdido) {
            // getActivity() becomes null once the fragment is detached, so a late result is
            // discarded instead of creating an adapter with no context.
            if(perdido!=null && getActivity()!=null){
                adaptador = new AdaptadorDePerdidos(getActivity(),perdido);
                perdidos_lista.setAdapter(adaptador);
            } else if (perdido == null && getActivity() != null) {
                Toast.makeText(getActivity(), "Error de conexión", Toast.LENGTH_LONG).show();
            }
        }
    }

}
