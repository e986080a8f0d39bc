/*
 * Wires a CheckMsgCodeActivity to its layout through ButterKnife. get_bt and text_getcode are
 * stored in fields and also get click listeners. verification and tip are only stored. text_xiey
 * and text_user only get listeners. Each listener is debounced and passes the clicked view to the
 * activity method of the same name. unbind nulls the four stored fields.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class CheckMsgCodeActivity$$ViewBinder<T extends cn.obvivex.pregnant.Home.View.CheckMsgCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the listener, which is why the description names both.
    view = finder.findRequiredView(source, R.id.get_bt, "field 'get_bt' and method 'get_bt'");
    target.get_bt = finder.castView(view, R.id.get_bt, "field 'get_bt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Hands the tap to the activity's get_bt method, which starts the countdown and asks for a
        // new code.
        target.get_bt(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_getcode, "field 'text_getcode' and method 'text_getcode'");
    target.text_getcode = finder.castView(view, R.id.text_getcode, "field 'text_getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.text_getcode(p0);
      }
    });
    // castView assigns the view to a VerificationCodeEditText field, so binding fails if the
    // layout has a different view type under this id.
    view = finder.findRequiredView(source, R.id.verification, "field 'verification'");
    target.verification = finder.castView(view, R.id.verification, "field 'verification'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    // Only a listener is attached here; the activity keeps no field for this view.
    view = finder.findRequiredView(source, R.id.text_xiey, "method 'text_xiey'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.text_xiey(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_user, "method 'text_user'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.text_user(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears only the fields. The listeners set in bind stay on the views and still refer to
    // target.
    target.get_bt = null;
    target.text_getcode = null;
    target.verification = null;
    target.tip = null;
  }
}
