package com.dalrobex.roaf.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.dalrobex.roaf.R;
import com.dalrobex.roaf.fragment.AdopcionFragment;
import com.dalrobex.roaf.fragment.EncontradosFragment;
import com.dalrobex.roaf.fragment.PerdidosFragment;
import com.dalrobex.roaf.fragment.SVTipoFragment;
import com.dalrobex.roaf.fragment.SmartVetMapFragment;

/**
 * Pantalla principal: las pestañas de perdidos, encontrados y adopción, el mapa de veterinarias y
 * los síntomas de perro y gato; el menú abre la galería, la publicación y el registro de una
 * organización.
 */
public class Principal extends AppCompatActivity {

    int MY_PERMISSIONS_REQUEST_LOCATION = 2;

    private static final String[] TITULOS = {"Perdidos", "Encontrados", "Adopción", "MapaVet", "Perro", "Gato"};

    public String UserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            UserName = extras.getString("USER");
        }
        toolbar.setSubtitle(UserName);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return PerdidosFragment.newInstance();
                    case 1:
                        return EncontradosFragment.newInstance();
                    case 2:
                        return AdopcionFragment.newInstance();
                    case 3:
                        return new SmartVetMapFragment();
                    default:
                        SVTipoFragment sintomas = new SVTipoFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("TIPO", TITULOS[position]);
                        sintomas.setArguments(bundle);
                        return sintomas;
                }
            }

            @Override
            public int getCount() {
                return TITULOS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITULOS[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        // El mapa de veterinarias, AddMapa y AddGrupoMapa usan la ubicación sólo con este permiso
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Con el permiso recién dado, el mapa se arma de nuevo con tu ubicación
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.accion_galeria:
                startActivity(new Intent(this, Galeria.class));
                return true;
            case R.id.accion_publicar:
                startActivity(new Intent(this, AddMapa.class));
                return true;
            case R.id.accion_organizacion:
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
                Intent grupo = new Intent(this, AddGrupoMapa.class);
                grupo.putExtra("ID_USUARIO", settings.getString("ID_USER", null));
                grupo.putExtra("USER", settings.getString("USER", null));
                startActivity(grupo);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
