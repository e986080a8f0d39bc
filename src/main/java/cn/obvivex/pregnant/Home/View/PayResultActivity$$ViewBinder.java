/*
 * Attaches debouncing click listeners to the success and quick views of PayResultActivity, and
 * these call its methods of the same names. No fields are bound, so unbind has nothing to clear.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is required, so binding fails if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.success, "method 'success'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.success(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quick, "method 'quick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
