/*
 * Connects the role-selection layout to SelectRoleActivity: bind looks up the two required views,
 * casts each into the activity field of the same name and attaches a click listener that forwards
 * to the matching method, and unbind clears both fields so the activity no longer holds the views.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class SelectRoleActivity$$ViewBinder<T extends SelectRoleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ing, "field 'ing' and method 'ing'");
    target.ing = (LinearLayout) finder.castView(view, R.id.ing, "field 'ing'");
    // Debouncing listener, so a burst of quick taps does not each reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ing(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed, "field 'ed' and method 'ed'");
    target.ed = (LinearLayout) finder.castView(view, R.id.ed, "field 'ed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ed(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ing = null;
    target.ed = null;
  }
}
