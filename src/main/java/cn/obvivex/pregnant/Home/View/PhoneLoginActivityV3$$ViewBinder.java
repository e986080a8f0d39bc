/*
 * Connects the phone-login screen's views to its fields and click methods. Each view is looked up
 * by id through the Finder on the source, four of them are stored into the target's fields, and
 * all six get click listeners that call the target method of the same name. Unbind later clears
 * only those four fields and leaves the listeners attached to the views.
 */
package cn.obvivex.pregnant.Home.View;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvivex.pregnant.view.R;

public class PhoneLoginActivityV3$$ViewBinder<T extends PhoneLoginActivityV3> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and the method, so that a layout lacking this id
        // produces an error that points at both.
        view = finder.findRequiredView(source, R.id.text_login, "field 'text_login' and method 'text_login'");
        target.text_login = finder.castView(view, R.id.text_login, "field 'text_login'");
        // A debouncing listener drops a second tap that arrives before the first has been handled,
        // so a quick double tap reaches text_login only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.text_login(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone' and method 'edit_phone'");
        target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.edit_phone(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_password, "field 'edit_password' and method 'edit_password'");
        target.edit_password = finder.castView(view, R.id.edit_password, "field 'edit_password'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.edit_password(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.get_code, "field 'get_code' and method 'get_code'");
        target.get_code = finder.castView(view, R.id.get_code, "field 'get_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.get_code(p0);
            }
        });
        // passwd_login and text_register are bound to a method only, with no field, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.passwd_login, "method 'passwd_login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passwd_login(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.text_register, "method 'text_register'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.text_register(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled here; the click listeners set in bind stay on the views.
        target.text_login = null;
        target.edit_phone = null;
        target.edit_password = null;
        target.get_code = null;
    }
}
