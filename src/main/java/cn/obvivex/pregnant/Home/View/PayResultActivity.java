/*
 * Shows the payment-complete screen under a white title bar and a white status bar. ButterKnife
 * wires the two buttons: success simply closes the screen, and quick opens MyMealsActivity in its
 * place. A LoginsPresenter is created, but no method here calls it.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;

/**
 * 支付成功
 */

public class PayResultActivity extends MvpAcitivity<LoginsPresenter>
implements View.OnClickListener {
    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this,new LoginsModel());
    }
    @OnClick
    (R.id.success)
    public void success(View view){
        // Finishing returns the user to whichever screen started this one.
        finish();
    }
    @OnClick(R.id.quick)
    public void quick(View view){
        startActivity(new Intent(PayResultActivity.this,MyMealsActivity.class));
        // Finishing after starting MyMealsActivity means Back from there skips this result screen.
        finish();
    }

    @Override
    public void initStatusBarColor() {
        // The base colour is applied first and then overridden with white.
        super.initStatusBarColor();
        StatusBarCompat.setStatusBarColor(
                this,
                Color.parseColor("#ffffff"));
    }

    @Override
    protected void initContentView() {
        // This binding attaches the success and quick listeners; without it, neither button
        // responds.
        ButterKnife.bind(this);
        initTitleBar();
    }

    private void initTitleBar() {
        TitleUtil.init(this)
                .setBackShown(true)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayResultActivity.this.finish();
                    }
                })
                .setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0)
                .setBackShow(true)
                .setBackcolor(Color.parseColor("#323232"))
                .setTitle("支付完成")
                .setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#323232"))
                .setXiahua(true);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.pay_result_layout;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }
}
