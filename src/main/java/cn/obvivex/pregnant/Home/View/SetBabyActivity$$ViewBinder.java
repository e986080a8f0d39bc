/*
 * Connects the baby-info layout to SetBabyActivity: bind casts the date_text and sex views into
 * their fields and attaches debouncing click listeners to the date, sex_layout and confirm views
 * that call the method of the same name; unbind clears only the two fields, since the three
 * clickable views are not stored.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class SetBabyActivity$$ViewBinder<T extends SetBabyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.date_text = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.date_text, "field 'date_text'"), R.id.date_text, "field 'date_text'");
    target.sex = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sex, "field 'sex'"), R.id.sex, "field 'sex'");
    // These three views only get listeners, but findRequiredView still requires each id to exist
    // in the layout.
    view = (View) finder.findRequiredView(source, R.id.date, "method 'date'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.date(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sex_layout, "method 'sex_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sex_layout(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.confirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.date_text = null;
    target.sex = null;
  }
}
