/*
 * Stand-in for MaterialViewPager's MaterialViewPagerHelper (com.github.florent37.materialviewpager),
 * which no registry serves. It ties a tab's scroll view to the screen's header, the activity's
 * support action bar: scrolling down hides it, scrolling up shows it. A list inside the scroll
 * view scrolls the header the same way. Scroll events go on to the given callbacks.
 */
package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.AbsListView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class MaterialViewPagerHelper {

    public static void registerScrollView(final Activity activity, ObservableScrollView scrollView,
                                          final ObservableScrollViewCallbacks callbacks) {
        // The library moves its own MaterialViewPager header with every scroll offset; this stub
        // only shows or hides the support action bar when a gesture ends or the list's first
        // visible item changes.
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                if (callbacks != null) callbacks.onScrollChanged(scrollY, firstScroll, dragging);
            }

            @Override
            public void onDownMotionEvent() {
                if (callbacks != null) callbacks.onDownMotionEvent();
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                if (scrollState == ScrollState.UP || scrollState == ScrollState.DOWN) {
                    mostrarCabecera(activity, scrollState == ScrollState.DOWN);
                }
                if (callbacks != null) callbacks.onUpOrCancelMotionEvent(scrollState);
            }
        });
        if (scrollView.getChildAt(0) instanceof AbsListView) {
            ((AbsListView) scrollView.getChildAt(0)).setOnScrollListener(new AbsListView.OnScrollListener() {
                private int primera;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (firstVisibleItem != primera) {
                        mostrarCabecera(activity, firstVisibleItem < primera);
                        primera = firstVisibleItem;
                    }
                }
            });
        }
    }

    private static void mostrarCabecera(Activity activity, boolean mostrar) {
        ActionBar cabecera = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (cabecera == null) {
            return;
        }
        if (mostrar) {
            cabecera.show();
        } else {
            cabecera.hide();
        }
    }
}
