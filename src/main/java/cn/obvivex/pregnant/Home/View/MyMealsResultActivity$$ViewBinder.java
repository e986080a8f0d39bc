/*
 * Wires MyMealsResultActivity to its layout. bind looks up each required view in source, casts it
 * to the type of the matching target field and stores it there, then attaches a debounced click
 * handler on the sure view that forwards to target.sure. unbind clears the same view fields so the
 * activity no longer holds them after teardown. bind must run before any code reads these fields,
 * which MyMealsResultActivity ensures by calling ButterKnife.bind(this) at the start of
 * initContentView.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

/**
 * T is bounded by MyMealsResultActivity, so every assignment below can reach that activity's
 * package-private view fields directly.
 */
public class MyMealsResultActivity$$ViewBinder<T extends cn.obvivex.pregnant.Home.View.MyMealsResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an exception naming the field when the id is absent from source,
    // so a layout missing any of these ids stops binding at the first missing one; castView then
    // converts the found View to the field's declared type.
    target.recyclerView1 = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView1, "field 'recyclerView1'"), R.id.recyclerView1, "field 'recyclerView1'");
    target.recyclerView3 = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView3, "field 'recyclerView3'"), R.id.recyclerView3, "field 'recyclerView3'");
    target.img0 = finder.castView((View) finder.findRequiredView(source, R.id.img0, "field 'img0'"), R.id.img0, "field 'img0'");
    target.img1 = finder.castView((View) finder.findRequiredView(source, R.id.img1, "field 'img1'"), R.id.img1, "field 'img1'");
    target.img2 = finder.castView((View) finder.findRequiredView(source, R.id.img2, "field 'img2'"), R.id.img2, "field 'img2'");
    target.img3 = finder.castView((View) finder.findRequiredView(source, R.id.img3, "field 'img3'"), R.id.img3, "field 'img3'");
    target.img4 = finder.castView((View) finder.findRequiredView(source, R.id.img4, "field 'img4'"), R.id.img4, "field 'img4'");
    target.img5 = finder.castView((View) finder.findRequiredView(source, R.id.img5, "field 'img5'"), R.id.img5, "field 'img5'");
    target.img6 = finder.castView((View) finder.findRequiredView(source, R.id.img6, "field 'img6'"), R.id.img6, "field 'img6'");
    target.type0 = finder.castView((View) finder.findRequiredView(source, R.id.type0, "field 'type0'"), R.id.type0, "field 'type0'");
    target.content0 = finder.castView((View) finder.findRequiredView(source, R.id.content0, "field 'content0'"), R.id.content0, "field 'content0'");
    target.type1 = finder.castView((View) finder.findRequiredView(source, R.id.type1, "field 'type1'"), R.id.type1, "field 'type1'");
    target.content1 = finder.castView((View) finder.findRequiredView(source, R.id.content1, "field 'content1'"), R.id.content1, "field 'content1'");
    target.type2 = finder.castView((View) finder.findRequiredView(source, R.id.type2, "field 'type2'"), R.id.type2, "field 'type2'");
    target.content2 = finder.castView((View) finder.findRequiredView(source, R.id.content2, "field 'content2'"), R.id.content2, "field 'content2'");
    target.type3 = finder.castView((View) finder.findRequiredView(source, R.id.type3, "field 'type3'"), R.id.type3, "field 'type3'");
    target.content3 = finder.castView((View) finder.findRequiredView(source, R.id.content3, "field 'content3'"), R.id.content3, "field 'content3'");
    target.type4 = finder.castView((View) finder.findRequiredView(source, R.id.type4, "field 'type4'"), R.id.type4, "field 'type4'");
    target.content4 = finder.castView((View) finder.findRequiredView(source, R.id.content4, "field 'content4'"), R.id.content4, "field 'content4'");
    target.type5 = finder.castView((View) finder.findRequiredView(source, R.id.type5, "field 'type5'"), R.id.type5, "field 'type5'");
    target.content5 = finder.castView((View) finder.findRequiredView(source, R.id.content5, "field 'content5'"), R.id.content5, "field 'content5'");
    target.type6 = finder.castView((View) finder.findRequiredView(source, R.id.type6, "field 'type6'"), R.id.type6, "field 'type6'");
    target.content6 = finder.castView((View) finder.findRequiredView(source, R.id.content6, "field 'content6'"), R.id.content6, "field 'content6'");
    // The sure view is looked up but not stored, because the activity has no field for it; only
    // the click listener below keeps a reference to target.
    View view;
    view = finder.findRequiredView(source, R.id.sure, "method 'sure'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap does not call sure, and with it finish, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.sure(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigns, in the same order; the listener set on sure is
    // not removed here and stays attached to that view.
    target.recyclerView1 = null;
    target.recyclerView3 = null;
    target.img0 = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
    target.type0 = null;
    target.content0 = null;
    target.type1 = null;
    target.content1 = null;
    target.type2 = null;
    target.content2 = null;
    target.type3 = null;
    target.content3 = null;
    target.type4 = null;
    target.content4 = null;
    target.type5 = null;
    target.content5 = null;
    target.type6 = null;
    target.content6 = null;
  }
}
