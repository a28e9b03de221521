/*
 * Loads a list of found-animal entries into a scrollable pager page and opens DetalleEncontrado
 * for a tapped row. onViewCreated connects the scroll view to the MaterialViewPager header, sets
 * the row click handler, takes the SIM country code and, only when a network is connected, runs
 * JsonTask on a URL built from it. JsonTask downloads and parses the JSON off the main thread,
 * then onPostExecute puts an AdaptadorDeEncontrados on the list. Tapping a row copies the values
 * shown in that row's views, not the adapter's objects, into Intent extras, so the row layout must
 * contain each id the handler asks for.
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
import com.dalrobex.roaf.activities.DetalleEncontrado;
import com.dalrobex.roaf.adapter.AdaptadorDeEncontrados;
import com.dalrobex.roaf.getset.Encontrado;
import com.dalrobex.roaf.gson.GsonEncontradoParser;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class EncontradosFragment extends Fragment {
    //Layout para el menu
    private ObservableScrollView mScrollView;
    /**
     * Set by JsonTask on its worker thread and closed in its finally block; every task started by
     * this fragment writes the same field.
     */
    HttpURLConnection con;
    private ListView encontrados_lista;
    String pais;
    /**
     * Keeps the adapter last created in onPostExecute; it remains unset until a load returns a
     * list.
     */
    ArrayAdapter adaptador;

    public EncontradosFragment() {
    }

    /**
     * Builds the fragment without an arguments Bundle; everything else is set up in onViewCreated.
     */
    public static EncontradosFragment newInstance() {
        EncontradosFragment fragment = new EncontradosFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the fragment_scroll layout shared with the other list fragments; attachToRoot is
        // false since the fragment manager attaches the view.
        return inflater.inflate(R.layout.fragment_scroll, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mScrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        // Ties the scroll view to the pager header so the header follows scrolling; null is passed
        // for the third argument.
        MaterialViewPagerHelper.registerScrollView(getActivity(), mScrollView, null);


        // The id lista_encontrados comes from the shared fragment_scroll layout.
        encontrados_lista = (ListView) view.findViewById(R.id.lista_encontrados);
        encontrados_lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
                // Views are found inside the tapped row v, so the extras mirror what that row
                // displays; position and id go unused.
                TextView idencontrado = (TextView) v.findViewById(R.id.lbl_encontrado_id);
                ImageView foto = (ImageView) v.findViewById(R.id.img_menu_encontrado_foto);
                TextView color = (TextView) v.findViewById(R.id.lbl_menu_encontrado_color);
                TextView raza = (TextView) v.findViewById(R.id.lbl_menu_encontrado_raza);
                TextView tam = (TextView) v.findViewById(R.id.lbl_menu_encontrado_tamanho);
                TextView nota = (TextView) v.findViewById(R.id.lbl_menu_encontrado_nota);
                TextView usuario = (TextView) v.findViewById(R.id.lbl_menu_encontrado_usuario);
                TextView fono = (TextView) v.findViewById(R.id.lbl_menu_encontrado_fono);


                String p_id = idencontrado.getText().toString();
                // Casting requires the row image to be a BitmapDrawable; a different drawable type
                // throws ClassCastException.
                BitmapDrawable boImagen = (BitmapDrawable) foto.getDrawable();
                Bitmap p_foto = boImagen.getBitmap();

                //Redimensionar bitmap
                int width = p_foto.getWidth();
                int height = p_foto.getHeight();
                // Each dimension loses 20 percent and is truncated: 300x250 becomes 300 - 60 = 240
                // by 250 - 50 = 200, so a 240x200 copy is sent.
                double proc = 0.20;
                double w_proc = width * proc;
                double h_proc = height * proc;
                width = (int)(width - w_proc);
                height = (int)(height - h_proc);

                // With filter false the copy is made by nearest-neighbour sampling.
                Bitmap b = Bitmap.createScaledBitmap(p_foto, width, height, false);

                String p_color = color.getText().toString();
                String p_raza = raza.getText().toString();
                String p_tam = tam.getText().toString();
                String p_nota = nota.getText().toString();
                String p_usuario = usuario.getText().toString();
                String p_fono = fono.getText().toString();


                Log.e("FOTO", p_foto.toString());

                // Keys are plain strings; a rename here has to match wherever these extras are
                // read. No name extra is sent for this entry type.
                Intent intent = new Intent(getActivity(), DetalleEncontrado.class);
                intent.putExtra("ID_ENCONTRADO",p_id);
                intent.putExtra("E_IMAGEN", b);
                intent.putExtra("E_COLOR",p_color);
                intent.putExtra("E_RAZA",p_raza);
                intent.putExtra("E_TAM",p_tam);
                intent.putExtra("E_NOTA",p_nota);
                intent.putExtra("E_USUARIO",p_usuario);
                intent.putExtra("E_FONO",p_fono);
                startActivity(intent);
            }
        });

        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's ISO country code is sent unencoded as the c_pais query parameter.
        pais = tm.getSimCountryIso();

        try {
            //Instanciamos objeto ConnectivityManager
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            //Obtenemos Info de la Red
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null with no active network, so both conditions must
            // hold before the request starts; otherwise a toast appears and the list is left
            // without an adapter.
            if (networkInfo != null && networkInfo.isConnected()){
                // Only new URL can throw MalformedURLException here, when Servidor.url() plus the
                // path is not a valid URL.
                new JsonTask().execute(new URL(Servidor.url() + "/rfpt/obtener_menu_encontrado.php?c_pais=" + pais));
            }else{
                Toast.makeText(getActivity(), "Error de conexión", Toast.LENGTH_LONG).show();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inner, non-static task that uses the fragment's con, adaptador and encontrados_lista fields;
     * doInBackground runs on a worker thread and hands its result to onPostExecute on the main
     * thread.
     */
    public class JsonTask extends AsyncTask<URL, Void, List<Encontrado>> {

        @Override
        protected List<Encontrado> doInBackground(URL... url){
            List<Encontrado> auxEncontrado = null;
            try{
                con = (HttpURLConnection)url[0].openConnection();
                // Connect timeout is 15 s and read timeout 10 s; exceeding either throws into the
                // catch below.
                con.setConnectTimeout(15000);
                con.setReadTimeout(10000);
                // Calling getResponseCode sends the request; only status 200 is parsed.
                int statusCode = con.getResponseCode();
                if(statusCode == HttpURLConnection.HTTP_OK){
                    InputStream in = new BufferedInputStream(con.getInputStream());
                    GsonEncontradoParser gsonEncontradoParser = new GsonEncontradoParser();
                    auxEncontrado = gsonEncontradoParser.leerFlujoJson(in);
                }else{
                    // A non-200 response produces one placeholder item whose first text field (the
                    // colour) is "Error", so the list shows a single row.
                    auxEncontrado = new ArrayList<>();
                    auxEncontrado.add(new Encontrado(null, "Error", null, null, null, null, null, null, null));
                }
            }catch(Exception ex){
                // On any exception the result remains null, and the existing adapter is left
                // unchanged while a connection error is shown.
                ex.printStackTrace();
            }finally {
                // Executes after the parser returns, after the placeholder is built, or after an
                // exception.
                con.disconnect();
            }
            return auxEncontrado;
        }

        protected void onPostExecute(List<Encontrado> encontrado) {
            // getActivity() returns null after the fragment detaches, so a result arriving late is
            // ignored rather than given to an adapter with no context.
            if(encontrado!=null && getActivity()!=null){
                adaptador = new AdaptadorDeEncontrados(getActivity(),encontrado);
                encontrados_lista.setAdapter(adaptador);
            } else if (encontrado == null && getActivity() != null) {
                Toast.makeText(getActivity(), "Error de conexión", Toast.LENGTH_LONG).show();
            }
        }
    }
}
