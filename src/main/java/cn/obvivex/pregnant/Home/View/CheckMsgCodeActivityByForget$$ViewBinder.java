/*
 * Binds the forget-password code screen's views to its fields and wires its clicks for
 * ButterKnife. bind looks up each required view by id and casts it into the target's field. It
 * gives get_bt and text_getcode a listener that calls the target method of the same name with the
 * clicked view; verification and tip are only assigned. unbind nulls the same four fields, so the
 * activity must not use them after unbind. findRequiredView fails with the given description if an
 * id is missing from the inflated layout.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

import com.jkb.vcedittext.VerificationCodeEditText;

public class CheckMsgCodeActivityByForget$$ViewBinder<T extends CheckMsgCodeActivityByForget>
        implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.get_bt, "field 'get_bt' and method 'get_bt'");
        target.get_bt = finder.castView(view, R.id.get_bt, "field 'get_bt'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.get_bt(p0);
            }
        });

        View view1 = (View) finder.findRequiredView(source, R.id.text_getcode, "field 'text_getcode' and method 'text_getcode'");
        target.text_getcode = finder.castView(view1, R.id.text_getcode, "field 'text_getcode'");

        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.text_getcode(p0);
            }
        });

        target.verification = (VerificationCodeEditText) finder.castView(finder.findRequiredView(source, R.id.verification, "field 'verification'"), R.id.verification, "field 'verification'");
        target.tip = (TextView) finder.castView(finder.findRequiredView(source, R.id.tip, "field 'tip'"), R.id.tip, "field 'tip'");

    }

    @Override
    public void unbind(T target) {
        target.get_bt = null;
        target.text_getcode = null;
        target.verification = null;
        target.tip = null;
    }
}
