/*
 * Connects ModifyNameActivity's layout to its code. bind finds the edit_phone and text_getcode
 * views and stores them in the target's fields. It then attaches debouncing click listeners to
 * text_getcode, text_xiey and text_user that forward each click to the target method of the same
 * name. unbind clears only the two stored fields.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class ModifyNameActivity$$ViewBinder<T extends cn.obvivex.pregnant.Home.View.ModifyNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so any layout
    // used with this binder must contain all three ids.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.text_getcode, "field 'text_getcode' and method 'text_getcode'");
    target.text_getcode = finder.castView(view, R.id.text_getcode, "field 'text_getcode'");
    // DebouncingOnClickListener is used so that quick repeated taps are not each passed to the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.text_getcode(v
        );
      }
    });
    view = finder.findRequiredView(source, R.id.text_xiey, "method 'text_xiey'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.text_xiey(v
        );
      }
    });
    view = finder.findRequiredView(source, R.id.text_user, "method 'text_user'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.text_user(v
        );
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay set on the views.
    target.edit_phone = null;
    target.text_getcode = null;
  }
}
