/*
 * Loads a list of adoption entries into a scrollable pager page and opens a detail screen when a
 * row is tapped. onViewCreated links the scroll view to the MaterialViewPager header, installs the
 * row click handler, reads the SIM country code and, if a network is connected, starts JsonTask
 * with a URL carrying that code. JsonTask fetches and parses the JSON on a worker thread, and its
 * onPostExecute installs an AdaptadorDeAdopciones on the list. The click handler never reads the
 * adapter's data: it copies what the row's views display into Intent extras, so it relies on the
 * row layout having every id it looks up.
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
import com.dalrobex.roaf.activities.DetalleAdopcion;
import com.dalrobex.roaf.adapter.AdaptadorDeAdopciones;
import com.dalrobex.roaf.getset.Adopcion;
import com.dalrobex.roaf.gson.GsonAdopcionParser;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdopcionFragment extends Fragment {
    private ObservableScrollView mScrollView;
    /**
     * Assigned by JsonTask on its worker thread and disconnected in its finally block; the one
     * field is shared by every task this fragment starts.
     */
    HttpURLConnection con;
    private ListView adopcion_lista;
    String pais;
    /**
     * Holds the adapter most recently built by onPostExecute; it stays unset until the first load
     * returns a list.
     */
    ArrayAdapter adaptador;

    public AdopcionFragment() {
    }

    /**
     * Creates the fragment with no arguments Bundle; all setup happens in onViewCreated.
     */
    public static AdopcionFragment newInstance() {
        AdopcionFragment fragment = new AdopcionFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the fragment_scroll layout that the other list fragments also use; attachToRoot
        // is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_scroll, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mScrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        // Registers the scroll view so the pager header follows its scrolling, passing null as the
        // third argument.
        MaterialViewPagerHelper.registerScrollView(getActivity(), mScrollView, null);

        adopcion_lista = (ListView) view.findViewById(R.id.lista_encontrados);
        adopcion_lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
                // Every field is looked up inside the tapped row view v, so the detail screen
                // receives exactly the text the row shows; position and id are not used.
                TextView idadopcion = (TextView) v.findViewById(R.id.lbl_adopcion_id);
                TextView nombre = (TextView) v.findViewById(R.id.lbl_menu_adopcion_mascota);
                ImageView foto = (ImageView) v.findViewById(R.id.img_menu_adopcion_foto);
                TextView color = (TextView) v.findViewById(R.id.lbl_menu_adopcion_color);
                TextView raza = (TextView) v.findViewById(R.id.lbl_menu_adopcion_raza);
                TextView tam = (TextView) v.findViewById(R.id.lbl_menu_adopcion_tamanho);
                TextView nota = (TextView) v.findViewById(R.id.lbl_menu_adopcion_nota);
                TextView usuario = (TextView) v.findViewById(R.id.lbl_menu_adopcion_organizacion);
                TextView fono = (TextView) v.findViewById(R.id.lbl_menu_adopcion_fono);

                String a_id = idadopcion.getText().toString();
                String a_nombre = nombre.getText().toString();
                // The cast assumes the row's image is a BitmapDrawable; any other drawable type
                // throws ClassCastException here.
                BitmapDrawable boImagen = (BitmapDrawable) foto.getDrawable();
                Bitmap a_foto = boImagen.getBitmap();

                //Redimensionar bitmap
                int width = a_foto.getWidth();
                int height = a_foto.getHeight();
                // Each side shrinks by 20 percent and is truncated to int: a 200x150 photo gives
                // 200 - 40 = 160 and 150 - 30 = 120, so the extra carries a 160x120 copy.
                double proc = 0.20;
                double w_proc = width * proc;
                double h_proc = height * proc;
                width = (int)(width - w_proc);
                height = (int)(height - h_proc);

                // filter is false, so the copy uses nearest-neighbour sampling.
                Bitmap b = Bitmap.createScaledBitmap(a_foto, width, height, false);

                String a_color = color.getText().toString();
                String a_raza = raza.getText().toString();
                String a_tam = tam.getText().toString();
                String a_nota = nota.getText().toString();
                String a_usuario = usuario.getText().toString();
                String a_fono = fono.getText().toString();


                Log.e("FOTO", a_foto.toString());

                // The extra keys are plain strings, so renaming one here must be matched wherever
                // these extras are read; the scaled bitmap travels as a Parcelable under A_IMAGEN.
                Intent intent = new Intent(getActivity(), DetalleAdopcion.class);
                intent.putExtra("ID_ADOPCION",a_id);
                intent.putExtra("A_NOMBRE",a_nombre);
                intent.putExtra("A_IMAGEN", b);
                intent.putExtra("A_COLOR",a_color);
                intent.putExtra("A_RAZA",a_raza);
                intent.putExtra("A_TAM",a_tam);
                intent.putExtra("A_NOTA",a_nota);
                intent.putExtra("A_USUARIO",a_usuario);
                intent.putExtra("A_FONO",a_fono);
                startActivity(intent);
            }
        });

        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The ISO country code from the SIM is appended without URL encoding as the m_pais query
        // parameter.
        pais = tm.getSimCountryIso();

        try {
            //Instanciamos objeto ConnectivityManager
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            //Obtenemos Info de la Red
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null when no network is active, so both checks guard
            // the request; otherwise only a toast appears and the list gets no adapter.
            if (networkInfo != null && networkInfo.isConnected()){
                // MalformedURLException can come only from new URL here, if Servidor.url() joined
                // with the path is not a valid URL.
                new JsonTask().execute(new URL(Servidor.url() + "/rfpt/obtener_menu_adopcion.php?m_pais=" + pais));
            }else{
                Toast.makeText(getActivity(), "Error de conexión", Toast.LENGTH_LONG).show();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A non-static inner task, so it reads and writes the fragment's con, adaptador and
     * adopcion_lista fields; doInBackground runs on a worker thread and onPostExecute on the main
     * thread with its result.
     */
    public class JsonTask extends AsyncTask<URL, Void, List<Adopcion>> {

        @Override
        protected List<Adopcion> doInBackground(URL... url){
            List<Adopcion> auxAdopcion = null;
            try{
                con = (HttpURLConnection)url[0].openConnection();
                // Waits up to 15 s to connect and 10 s for data; a timeout throws and lands in the
                // catch below.
                con.setConnectTimeout(15000);
                con.setReadTimeout(10000);
                // getResponseCode sends the request; only a 200 response is parsed.
                int statusCode = con.getResponseCode();
                if(statusCode == HttpURLConnection.HTTP_OK){
                    InputStream in = new BufferedInputStream(con.getInputStream());
                    GsonAdopcionParser gsonAdopcionParser = new GsonAdopcionParser();
                    auxAdopcion = gsonAdopcionParser.leerFlujoJson(in);
                }else{
                    auxAdopcion = new ArrayList<>();
                    // Any other status gives a one-item list whose first constructor argument is
                    // "Error" and the rest null, so the list still receives an adapter with one
                    // row.
                    auxAdopcion.add(new Adopcion("Error", null, null, null, null, null, null, null, null, null, null));
                }
            }catch(Exception ex){
                // After an exception the result stays null, and onPostExecute keeps whatever
                // adapter is already set and shows a connection error.
                ex.printStackTrace();
            }finally {
                // Runs on every path through the try, after the parser has returned.
                con.disconnect();
            }
            return auxAdopcion;
        }

        protected void onPostExecute(List<Adopcion> adopcion) {
            // getActivity() is null once the fragment is detached, so a late result is dropped
            // instead of building an adapter without a context.
            if(adopcion!=null && getActivity()!=null){
                adaptador = new AdaptadorDeAdopciones(getActivity(),adopcion);
                adopcion_lista.setAdapter(adaptador);
            } else if (adopcion == null && getActivity() != null) {
                Toast.makeText(getActivity(), "Error de conexión", Toast.LENGTH_LONG).show();
            }
        }
    }

}
