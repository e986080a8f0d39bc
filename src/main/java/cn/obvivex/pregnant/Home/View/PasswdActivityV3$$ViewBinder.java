/*
 * Connects PasswdActivityV3's annotated fields and click methods to its layout. bind looks up each
 * view by id in source, stores three of those views in the target's fields, and attaches
 * debouncing click listeners that call the matching target methods with the clicked view. unbind
 * clears only the three fields and leaves the listeners on the views.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class PasswdActivityV3$$ViewBinder<T extends PasswdActivityV3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field and method when the id is missing from
    // the layout, so every id bound here must exist.
    view = finder.findRequiredView(source, R.id.watch_icon, "field 'watch_icon' and method 'watch_icon'");
    target.watch_icon = finder.castView(view, R.id.watch_icon, "field 'watch_icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watch_icon(p0);
      }
    });
    // edit_phone gets no listener here; its text watcher is added by the activity itself.
    target.edit_phone = finder.castView(finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'"), R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.text_getcode, "field 'text_getcode' and method 'text_getcode'");
    target.text_getcode = finder.castView(view, R.id.text_getcode, "field 'text_getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.text_getcode(p0);
      }
    });
    // text_xiey and text_user are only wired for clicks and never stored, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.text_xiey, "method 'text_xiey'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.text_xiey(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_user, "method 'text_user'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.text_user(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.watch_icon = null;
    target.edit_phone = null;
    target.text_getcode = null;
  }
}
