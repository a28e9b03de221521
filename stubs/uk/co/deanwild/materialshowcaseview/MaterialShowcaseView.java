/*
 * Stand-in for MaterialShowcaseView's MaterialShowcaseView (see MaterialShowcaseSequence): one item
 * of a guided tour, its text and its dismiss word (the plain dialog points at no target).
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

public class MaterialShowcaseView {
    String contentText, dismissText;

    public static class Builder {
        private final MaterialShowcaseView item = new MaterialShowcaseView();

        public Builder(Activity activity) {
        }

        public Builder setTarget(View target) {
            return this;
        }

        public Builder setDismissText(String dismissText) {
            item.dismissText = dismissText;
            return this;
        }

        public Builder setContentText(String contentText) {
            item.contentText = contentText;
            return this;
        }

        public MaterialShowcaseView build() {
            return item;
        }
    }
}
