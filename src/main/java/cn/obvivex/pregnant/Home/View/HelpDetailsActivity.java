/*
 * Shows one health centre passed in by intent. initContentView wires the back button, unpacks the
 * HospitalDetlas, fills the name and address fields and hands each phone number to showPhone.
 * showPhone displays the number and, when it is not empty, makes a tap open the dialer.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Model.HospitalDetlas;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

/**
 * One health centre from HelpActivity: name, address and its two phone numbers (women's and
 * children's health care); a tap on a number opens the dialer. HelpAdapter sends the entry as the
 * Parcelable "mode" inside the Bundle extra "date".
 */
public class HelpDetailsActivity extends MvpAcitivity<HomeActivityPresenter> {

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_help_details;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        findViewById(R.id.help_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle bundle = getIntent().getBundleExtra("date");
        // A missing bundle or missing entry yields null; the early return then leaves the fields
        // at their layout defaults while the back button, wired first, still works.
        HospitalDetlas detlas = bundle == null ? null : (HospitalDetlas) bundle.getParcelable("mode");
        if (detlas == null) {
            return;
        }
        ((TextView) findViewById(R.id.help_detail_name)).setText(detlas.getName());
        ((TextView) findViewById(R.id.help_detail_address)).setText(detlas.getAddress());
        showPhone((TextView) findViewById(R.id.help_detail_wphone), detlas.getWphone());
        showPhone((TextView) findViewById(R.id.help_detail_cphone), detlas.getCphone());
    }

    private void showPhone(TextView view, final String phone) {
        view.setText(phone);
        // An empty or null number gets no click listener, so tapping a blank field does nothing
        // instead of opening the dialer with a bare tel: URI.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only pre-fills the dialer and needs no call permission; the user
                // still has to press call.
                Intent dial = new Intent(Intent.ACTION_DIAL);
                dial.setData(Uri.parse("tel:" + phone));
                startActivity(dial);
            }
        });
    }
}
