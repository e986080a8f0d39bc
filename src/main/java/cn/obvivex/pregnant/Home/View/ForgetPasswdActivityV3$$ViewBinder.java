/*
 * Binds ForgetPasswdActivityV3's phone field and get-code text by id. Taps on the text go,
 * debounced, to text_getcode(View), and unbind clears both fields.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class ForgetPasswdActivityV3$$ViewBinder<T extends ForgetPasswdActivityV3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
   * Clears both view references so they are not held past unbinding.
   */
  @Override public void unbind(T target) {
    target.edit_phone = null;
    target.text_getcode = null;
  }
}
