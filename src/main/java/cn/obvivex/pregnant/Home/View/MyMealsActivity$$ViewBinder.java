/*
 * Binds the views of a MyMealsActivity layout to its fields and routes their clicks to its handler
 * methods. bind looks up each view by resource id in source through the Finder, casts it into the
 * matching target field, and for clickable views attaches a listener that forwards the clicked
 * View to the target method. unbind clears the same fields afterwards. The activity's fields can
 * be used only after bind has run.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class MyMealsActivity$$ViewBinder<T extends MyMealsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field or method that wanted it.
    view = finder.findRequiredView(source, R.id.calendarView, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.calendarView, "field 'calendarView'");
    view = finder.findRequiredView(source, R.id.calendarView_expand, "field 'calendarView_expand'");
    target.calendarView_expand = finder.castView(view, R.id.calendarView_expand, "field 'calendarView_expand'");
    view = finder.findRequiredView(source, R.id.month, "field 'month'");
    target.month = finder.castView(view, R.id.month, "field 'month'");
    view = finder.findRequiredView(source, R.id.year, "field 'year'");
    target.year = finder.castView(view, R.id.year, "field 'year'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.expand_layout, "field 'expand_layout' and method 'expand_layout'");
    target.expand_layout = finder.castView(view, R.id.expand_layout, "field 'expand_layout'");
    // DebouncingOnClickListener collapses rapid repeat clicks into one call, so the handler does
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expand_layout(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.skrint_layout, "field 'skrint_layout' and method 'skrint_layout'");
    target.skrint_layout = finder.castView(view, R.id.skrint_layout, "field 'skrint_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skrint_layout(p0);
      }
    });
    // The cover routes to skrint_layout, the same handler as skrint_layout itself, so a tap on the
    // cover also collapses the expanded panel.
    view = finder.findRequiredView(source, R.id.expand_cover, "field 'expand_cover' and method 'skrint_layout'");
    target.expand_cover = finder.castView(view, R.id.expand_cover, "field 'expand_cover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skrint_layout(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.week_layout, "field 'week_layout'");
    target.week_layout = finder.castView(view, R.id.week_layout, "field 'week_layout'");
    view = finder.findRequiredView(source, R.id.expand, "field 'expand'");
    target.expand = finder.castView(view, R.id.expand, "field 'expand'");
    // left and right get only a click listener and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.left, "method 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.left(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right, "method 'right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.right(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are set to null here; the click listeners stay attached to the views.
    target.calendarView = null;
    target.calendarView_expand = null;
    target.month = null;
    target.year = null;
    target.recyclerView = null;
    target.expand_layout = null;
    target.skrint_layout = null;
    target.expand_cover = null;
    target.week_layout = null;
    target.expand = null;
  }
}
