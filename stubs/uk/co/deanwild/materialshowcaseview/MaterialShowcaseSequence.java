/*
 * Stand-in for MaterialShowcaseView's MaterialShowcaseSequence (uk.co.deanwild.materialshowcaseview),
 * which no registry serves: a guided tour shown once per id. Each item is a plain dialog with its
 * text and its dismiss word; the next one follows the configured delay after a dismissal. The ids
 * already shown are kept in the app's SharedPreferences.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String id;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceID) {
        this.activity = activity;
        this.id = sequenceID;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        return addSequenceItem(new MaterialShowcaseView.Builder(activity)
                .setTarget(target).setContentText(content).setDismissText(dismissText).build());
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        SharedPreferences mostrados = activity.getSharedPreferences("material_showcaseview", Context.MODE_PRIVATE);
        if (mostrados.getBoolean(id, false)) {
            return;
        }
        mostrados.edit().putBoolean(id, true).apply();
        mostrar(0);
    }

    private void mostrar(final int i) {
        if (i >= items.size() || activity.isFinishing()) {
            return;
        }
        MaterialShowcaseView item = items.get(i);
        // Each item appears as a plain AlertDialog with one button, unlike the library, which
        // draws an overlay that highlights the item's target view. The target given to
        // addSequenceItem has no effect in this stub.
        new AlertDialog.Builder(activity)
                .setMessage(item.contentText)
                .setPositiveButton(item.dismissText, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mostrar(i + 1);
                            }
                        }, config.delay);
                    }
                })
                .show();
    }
}
