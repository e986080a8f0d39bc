/*
 * Wires a CalYuChanQiActivity to its layout through ButterKnife. bind looks up each view by id,
 * stores the date_text and num text views in the activity's fields, and attaches click listeners
 * that pass taps on num_layout, confirm, text1 and date to the activity methods of the same name.
 * unbind clears only the two stored fields and leaves the listeners on the views.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class CalYuChanQiActivity$$ViewBinder<T extends cn.obvivex.pregnant.Home.View.CalYuChanQiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is missing, so a layout without
    // any of these six ids stops binding. The description string names the field or method in that
    // failure.
    view = finder.findRequiredView(source, R.id.date_text, "field 'date_text'");
    target.date_text = finder.castView(view, R.id.date_text, "field 'date_text'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.num_layout, "method 'num_layout'");
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls num_layout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.num_layout(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.confirm(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text1, "method 'text1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.text1(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.date, "method 'date'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.date(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.date_text = null;
    target.num = null;
  }
}
