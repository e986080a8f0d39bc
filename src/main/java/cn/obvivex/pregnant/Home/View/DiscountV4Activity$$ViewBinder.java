/*
 * Lets ButterKnife set DiscountV4Activity's recyclerView from the inflated layout and clear it on
 * unbind. bind fails with the field description if the id is missing.
 */
package cn.obvivex.pregnant.Home.View;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvivex.pregnant.view.R;

public class DiscountV4Activity$$ViewBinder<T extends DiscountV4Activity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
