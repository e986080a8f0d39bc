// Stand-in for the TDialog library's R class (not served by any registry): only the members this app calls.
package com.jkt.tdialog;

/**
 * In a merged-resource build a library's ids are the app's ids, so each field names the app's own
 * resource of the same name.
 */
public final class R {

    private R() {
    }

    public static final class id {
        public static final int title = cn.obvivex.pregnant.view.R.id.title;
        public static final int text = cn.obvivex.pregnant.view.R.id.text;
        public static final int time = cn.obvivex.pregnant.view.R.id.time;
        public static final int icon = cn.obvivex.pregnant.view.R.id.icon;
        public static final int top = cn.obvivex.pregnant.view.R.id.top;

        private id() {
        }
    }

    public static final class color {
        public static final int bgColor_overlay = cn.obvivex.pregnant.view.R.color.bgColor_overlay;

        private color() {
        }
    }
}
