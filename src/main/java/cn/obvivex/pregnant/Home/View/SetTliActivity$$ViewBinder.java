/*
 * Connects SetTliActivity to its layout: bind finds the required tili view and stores it in the
 * target's tili field, then gives the tili_layout and confirm views debounced click listeners that
 * call the target methods of the same names with the clicked view. unbind clears only tili; the
 * two listeners stay on their views.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class SetTliActivity$$ViewBinder<T extends SetTliActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tili, "field 'tili'");
    target.tili = (TextView) finder.castView(view, R.id.tili, "field 'tili'");
    view = (View) finder.findRequiredView(source, R.id.tili_layout, "method 'tili_layout'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tili_layout(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.confirm, "method 'confirm'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tili = null;
  }
}
