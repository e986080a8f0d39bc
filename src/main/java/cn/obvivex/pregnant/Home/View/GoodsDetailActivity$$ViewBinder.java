/*
 * Wires the activity's views and click handlers from the inflated layout. For each id, bind looks
 * the view up in source, casts it to the field's declared type and stores it on the target. Ids
 * that also have a handler get a DebouncingOnClickListener that forwards the click to the target
 * method of the same name, and five ids are bound only to methods. unbind sets every stored field
 * back to null. bind has to run after the layout is in place, because findRequiredView throws when
 * an id is missing, and its message names the field or method that needed it.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.Common.views.StickyScrollView;
import cn.obvivex.pregnant.view.R;

import com.github.chrisbanes.photoview.PhotoView;
import com.tencent.smtt.sdk.WebView;

/**
 * The binder is typed on T, a GoodsDetailActivity or a subclass, so it can write the activity's
 * package-private view fields and call its handler methods directly.
 */
@SuppressWarnings("all")
public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every step writes into the one local view, so each setOnClickListener below attaches to the
     * view that was looked up just before it. The finder decides how ids are resolved against
     * source, so the same code works for whatever object the views come from.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = finder.castView(view, R.id.img, "field 'img'");
        view = finder.findRequiredView(source, R.id.baozhang_layout1, "field 'baozhang_layout1'");
        target.baozhang_layout1 = finder.castView(view, R.id.baozhang_layout1, "field 'baozhang_layout1'");
        view = finder.findRequiredView(source, R.id.comfort, "field 'comfort'");
        target.comfort = finder.castView(view, R.id.comfort, "field 'comfort'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        // The field name and the id differ here. The lookup uses R.id.scrollview, while the
        // message text names the Java field sclooview, so a failure points at the field.
        view = finder.findRequiredView(source, R.id.scrollview, "field 'sclooview'");
        target.sclooview = finder.castView(view, R.id.scrollview, "field 'sclooview'");
        view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
        target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
        view = finder.findRequiredView(source, R.id.tabMainContainer, "field 'tabMainContainer'");
        target.tabMainContainer = finder.castView(view, R.id.tabMainContainer, "field 'tabMainContainer'");
        // Same split as above: llTitle is filled from R.id.ll_good_detail.
        view = finder.findRequiredView(source, R.id.ll_good_detail, "field 'llTitle'");
        target.llTitle = finder.castView(view, R.id.ll_good_detail, "field 'llTitle'");
        view = finder.findRequiredView(source, R.id.specialCrowd, "field 'specialCrowd'");
        target.specialCrowd = finder.castView(view, R.id.specialCrowd, "field 'specialCrowd'");
        view = finder.findRequiredView(source, R.id.comment_list, "field 'comment_list'");
        target.comment_list = finder.castView(view, R.id.comment_list, "field 'comment_list'");
        view = finder.findRequiredView(source, R.id.activity_content, "field 'activity_content'");
        target.activity_content = finder.castView(view, R.id.activity_content, "field 'activity_content'");
        view = finder.findRequiredView(source, R.id.package_1, "field 'package_1'");
        target.package_1= finder.castView(view, R.id.package_1, "field 'package_1'");
        view = finder.findRequiredView(source, R.id.package_2, "field 'package_2'");
        target.package_2 = finder.castView(view, R.id.package_2, "field 'package_2'");
        view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
        target.tab = finder.castView(view, R.id.tab, "field 'tab'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = finder.castView(view, R.id.price, "field 'price'");
        view = finder.findRequiredView(source, R.id.mother_list, "field 'mother_list'");
        target.mother_list = finder.castView(view, R.id.mother_list, "field 'mother_list'");
        view = finder.findRequiredView(source, R.id.limit_text, "field 'limit_text'");
        target.limit_text = finder.castView(view, R.id.limit_text, "field 'limit_text'");
        view = finder.findRequiredView(source, R.id.package_name, "field 'package_name'");
        target.package_name = finder.castView(view, R.id.package_name, "field 'package_name'");
        view = finder.findRequiredView(source, R.id.none, "field 'none'");
        target.none = finder.castView(view, R.id.none, "field 'none'");
        view = finder.findRequiredView(source, R.id.service_text, "field 'service_text'");
        target.service_text = finder.castView(view, R.id.service_text, "field 'service_text'");
        // tab1 is both a field and a click target. The view is stored, then given a listener, and
        // the message names both in case the id is missing.
        view = finder.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'tab1'");
        target.tab1 = finder.castView(view, R.id.tab1, "field 'tab1'");
        // ButterKnife's DebouncingOnClickListener keeps one enabled flag shared by all its
        // instances. A tap on any of these views therefore drops other taps that arrive before
        // that flag is reset on the main thread, so double taps don't call a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tab1(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'tab2'");
        target.tab2 = finder.castView(view, R.id.tab2, "field 'tab2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tab2(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.baozhang_right_img, "field 'baozhang_right_img'");
        target.baozhang_right_img = finder.castView(view, R.id.baozhang_right_img, "field 'baozhang_right_img'");
        view = finder.findRequiredView(source, R.id.tab3, "field 'tab3' and method 'tab3'");
        target.tab3 = finder.castView(view, R.id.tab3, "field 'tab3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tab3(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.baozhang_text, "field 'baozhang_text'");
        target.baozhang_text = finder.castView(view, R.id.baozhang_text, "field 'baozhang_text'");
        // pic is declared as a PhotoView, and castView checks the found view against that type.
        // The layout at R.id.pic must hold a compatible view, or binding fails.
        view = finder.findRequiredView(source, R.id.pic, "field 'pic' and method 'pic'");
        target.pic = finder.castView(view, R.id.pic, "field 'pic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.pic(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.baozhang_layout, "field 'baozhang_layout'");
        target.baozhang_layout = finder.castView(view, R.id.baozhang_layout, "field 'baozhang_layout'");
        // From here on the ids are bound only to methods and no field is written. That is why
        // unbind has nothing to clear for close, shoppincart, order, go_top and back.
        view = finder.findRequiredView(source, R.id.close, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.close(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.shoppincart, "method 'shoppincart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.shoppincart(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.order, "method 'order'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.order(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.go_top, "method 'go_top'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.go_top(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back(p0);
            }
        });
    }

    /**
     * Clears exactly the 27 fields that bind wrote, so the activity stops referencing those views.
     * The click listeners stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.img = null;
        target.baozhang_layout1 = null;
        target.comfort = null;
        target.title = null;
        target.sclooview = null;
        target.llContent = null;
        target.tabMainContainer = null;
        target.llTitle = null;
        target.specialCrowd = null;
        target.comment_list = null;
        target.activity_content = null;
        target.package_1 = null;
        target.package_2 = null;
        target.tab = null;
        target.price = null;
        target.mother_list = null;
        target.limit_text = null;
        target.package_name = null;
        target.none = null;
        target.service_text = null;
        target.tab1 = null;
        target.tab2 = null;
        target.baozhang_right_img = null;
        target.tab3 = null;
        target.baozhang_text = null;
        target.pic = null;
        target.baozhang_layout = null;
    }
}
