/*
 * Shared base of the Robolectric tests: before each test a new ServidorRoaf is started, the
 * "roaf.servidor" system property the app reads is set to its URL, and the SIM country is set to
 * "bo"; after the test the server is stopped. Static helpers simulate a stopped server, deny a
 * permission, change the SIM country, wait on background work by running the main looper, open one
 * of Principal's tabs and collect visible texts. pestanha waits through esperar, and
 * textos(Activity) idles the looper before reading views.
 */
package com.dalrobex.roaf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrobex.roaf.activities.Principal;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import servidor.ServidorRoaf;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the server stand-in on 127.0.0.1 with the app pointed at it, SIM in Bolivia. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaRoaf {
    /**
     * New for each test, so the records subclasses read through it start empty every time.
     */
    protected ServidorRoaf servidor;

    @Before
    public void iniciarServidor() throws Exception {
        servidor = new ServidorRoaf(0);
        // Tests reset this property mid-test to switch between a stopped server and this one.
        System.setProperty("roaf.servidor", servidor.url());
        pais("bo");
    }

    @After
    public void pararServidor() {
        servidor.parar();
    }

    /** Points the app at a server that has stopped: every request fails to connect. */
    protected static void sinServidor() throws Exception {
        // A second server is started only for its URL and stopped at once, so connections there
        // fail while the test's own server keeps running and can be restored by resetting the
        // property.
        ServidorRoaf caido = new ServidorRoaf(0);
        System.setProperty("roaf.servidor", caido.url());
        caido.parar();
    }

    /** The user refuses the permission that the activity asked for with this request. */
    protected static void negarPermiso(Activity activity, Intent pedido, String permiso) {
        // The refusal arrives as an activity result with matching name and result arrays, one
        // entry set to PERMISSION_DENIED.
        shadowOf(activity).receiveResult(pedido, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permiso})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void pais(String iso) {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    /** Runs the main looper until the condition holds (background tasks talk to the server). */
    protected static void esperar(BooleanSupplier condicion) {
        // Ten-second limit; each round advances the main looper 20 ms, tests the condition, then
        // sleeps 20 ms of real time so background threads can progress.
        long fin = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < fin) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condicion.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A condition that never holds fails the test instead of letting it go on.
        fail("condición no cumplida");
    }

    /** The view of one of Principal's tabs, once it is shown. */
    protected static View pestanha(Principal principal, int i) {
        ((ViewPager) principal.findViewById(R.id.pager)).setCurrentItem(i);
        Fragment[] pagina = new Fragment[1];
        // Looks the page up by the tag format FragmentPagerAdapter gives its pages, and waits
        // until the fragment exists and has created its view.
        esperar(() -> (pagina[0] = principal.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i)) != null && pagina[0].getView() != null);
        return pagina[0].getView();
    }

    /** Every text shown under a view. */
    protected static List<String> textos(View v) {
        List<String> textos = new ArrayList<>();
        // A hidden view contributes nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) {
            return textos;
        }
        if (v instanceof TextView) {
            // Covers subclasses such as buttons and edit fields; empty text is added as "".
            textos.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                textos.addAll(textos(((ViewGroup) v).getChildAt(i)));
            }
        }
        return textos;
    }

    protected static List<String> textos(Activity activity) {
        // Runs pending posts first, so snackbars and other queued UI changes are present before
        // reading.
        shadowOf(getMainLooper()).idle();
        return textos(activity.getWindow().getDecorView());
    }
}
