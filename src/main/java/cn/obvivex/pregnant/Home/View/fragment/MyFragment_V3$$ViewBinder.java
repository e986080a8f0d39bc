/*
 * Connects MyFragment_V3's views to its fields and click methods through ButterKnife's Finder.
 * bind looks up each id in source, casts three of the views into the target's fields, and gives
 * each clickable view a DebouncingOnClickListener that forwards the click to a target method. Some
 * ids share one method: head_img and my_gerenxinxi both call my_gerenxinxi, rel_advice and
 * rel_advice1 call rel_advice, and order_more and order_all call order_more. unbind only clears
 * the three field references and leaves the listeners on the views.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class MyFragment_V3$$ViewBinder<T extends MyFragment_V3> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and its description string names the
   * field or method that needed the view in the error ButterKnife raises, so a layout change that
   * drops an id fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // head_img is both a field and a click target, so one lookup serves both: the view is cast
    // into the field and then reused for the listener.
    view = finder.findRequiredView(source, R.id.head_img, "field 'head_img' and method 'my_gerenxinxi'");
    target.head_img = finder.castView(view, R.id.head_img, "field 'head_img'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.my_gerenxinxi(p0);
      }
    });
    // sign_icon and sign_icon1 only get fields here; the fragment sets their click listeners
    // itself once profile data arrives.
    target.sign_icon = finder.castView(finder.findRequiredView(source, R.id.sign_icon, "field 'sign_icon'"), R.id.sign_icon, "field 'sign_icon'");
    target.sign_icon1 = finder.castView(finder.findRequiredView(source, R.id.sign_icon1, "field 'sign_icon1'"), R.id.sign_icon1, "field 'sign_icon1'");
    // The description names only a method, so this view is wired for clicks but kept in no field.
    view = finder.findRequiredView(source, R.id.my_gerenxinxi, "method 'my_gerenxinxi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.my_gerenxinxi(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_ask, "method 'my_ask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.my_ask(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_advice, "method 'rel_advice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rel_advice(p0);
      }
    });
    // A second id is routed to the same rel_advice handler, so both entries behave the same.
    view = finder.findRequiredView(source, R.id.rel_advice1, "method 'rel_advice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rel_advice(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_chanjian, "method 'rel_chanjian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rel_chanjian(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_baoxian, "method 'my_baoxian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.my_baoxian(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_youhuiquan, "method 'my_youhuiquan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.my_youhuiquan(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_course, "method 'my_course'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.my_course(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address_list, "method 'address_list'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.address_list(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_more, "method 'order_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.order_more(p0);
      }
    });
    // order_all shares order_more's handler and opens the same page.
    view = finder.findRequiredView(source, R.id.order_all, "method 'order_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.order_more(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_nopay, "method 'order_nopay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.order_nopay(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_noevalute, "method 'order_noevalute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.order_noevalute(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.head_img = null;
    target.sign_icon = null;
    target.sign_icon1 = null;
  }
}
