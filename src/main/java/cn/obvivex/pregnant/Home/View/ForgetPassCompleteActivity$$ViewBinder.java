/*
 * Binds ForgetPassCompleteActivity's three view fields by id through ButterKnife's finder. It
 * routes taps on the eye icon and on text_getcode to the activity methods of the same names, and
 * unbind clears the same three fields.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class ForgetPassCompleteActivity$$ViewBinder<T extends ForgetPassCompleteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The description string names
    // the field and method for that error.
    view = finder.findRequiredView(source, R.id.watch_icon, "field 'watch_icon' and method 'watch_icon'");
    target.watch_icon = finder.castView(view, R.id.watch_icon, "field 'watch_icon'");
    // DebouncingOnClickListener drops rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.watch_icon(p0);
      }
    });
    target.edit_phone = finder.castView(finder.<View>findRequiredView(source, R.id.edit_phone, "field 'edit_phone'"), R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.text_getcode, "field 'text_getcode' and method 'text_getcode'");
    target.text_getcode = finder.castView(view, R.id.text_getcode, "field 'text_getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.text_getcode(p0);
      }
    });
  }

  /**
   * Nulls the bound views so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.watch_icon = null;
    target.edit_phone = null;
    target.text_getcode = null;
  }
}
