package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.DataCleanManager;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

/**
 * No-network dialog, opened by the splash screens when the device is offline (and by MainActivity's
 * connectivity receiver). "重试" checks again: with the network back it closes, and when nothing
 * is left under it (the splash has already finished) it starts the app again from the launcher.
 */
public class WDialog extends MvpAcitivity<HomeActivityPresenter> {

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_wdialog_nonet;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        setFinishOnTouchOutside(false);
        findViewById(R.id.wdialog_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DataCleanManager.isNetworkAvailable(WDialog.this)) {
                    showShortToast("网络仍不可用，请检查网络设置");
                    return;
                }
                if (isTaskRoot()) {
                    Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    if (launcher != null) {
                        startActivity(launcher);
                    }
                }
                finish();
            }
        });
    }
}
