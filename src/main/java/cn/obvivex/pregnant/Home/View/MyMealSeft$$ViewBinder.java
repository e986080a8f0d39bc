/*
 * Connects MyMealSeft's view fields and its sure click handler to views found in the layout, and
 * clears the fields again on unbind. bind looks up each id through the Finder, which reports a
 * missing required view with the given description, casts the view to the field's type and stores
 * it on the target.
 */
package cn.obvivex.pregnant.Home.View;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class MyMealSeft$$ViewBinder<T extends cn.obvivex.pregnant.Home.View.MyMealSeft> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.recyclerView1, "field 'recyclerView1'");
    target.recyclerView1 = (RecyclerView) finder.castView(view, R.id.recyclerView1, "field 'recyclerView1'");
    view = finder.findRequiredView(source, R.id.recyclerView3, "field 'recyclerView3'");
    target.recyclerView3 = (RecyclerView) finder.castView(view, R.id.recyclerView3, "field 'recyclerView3'");
    view = finder.findRequiredView(source, R.id.fail_page, "field 'fail_page'");
    target.fail_page = (RelativeLayout) finder.castView(view, R.id.fail_page, "field 'fail_page'");
    view = finder.findRequiredView(source, R.id.sure, "method 'sure'");
    // A click on the sure view passes through a debouncing listener before it calls target.sure
    // with that view, so rapid repeat taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.sure(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four view fields are cleared here, and the click listener set in bind stays on the
    // view.
    target.recyclerView = null;
    target.recyclerView1 = null;
    target.recyclerView3 = null;
    target.fail_page = null;
  }
}
