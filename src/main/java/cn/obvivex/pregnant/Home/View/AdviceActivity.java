/*
 * Feedback screen where one row opens the phone dialer prefilled with the customer-service number
 * in TEL and another opens OpinionWTActivity. It plugs into MvpAcitivity by returning a
 * HomeActivityPresenter, the advice_new layout id and a view setup that builds the title bar and
 * wires both rows. State saving is left empty.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;

/**
 * 意见反馈、客服电话Activity
 */
public class AdviceActivity extends MvpAcitivity<HomeActivityPresenter> implements View.OnClickListener {


    private final String TEL = "01234567890";

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(AdviceActivity.this,new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.advice_new;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        initTitleBar();
        findViewById(R.id.customer_service_telephone_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed. The empty check skips the dialer if TEL is
                // blank.
                if (!TextUtils.isEmpty(TEL)){
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + TEL));
                    startActivity(dialIntent);
                }
            }
        });
        findViewById(R.id.rel_advice_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AdviceActivity.this,OpinionWTActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Required by the interface but empty, because both rows use their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {}
    /**
     * 重写沉浸式状态栏的颜色
     */
    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FCA5B5"));
    }
    /**
     * 初始化标题
     */
    private void initTitleBar() {
        // The back arrow finishes the activity, and the title bar is drawn white with dark title
        // text.
        TitleUtil.init(this)
                .setBackShown(true)
                .setBackClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0)
                .setBackShow(true)
                .setBackcolor(Color.parseColor("#323232"))
                .setTitle("意见反馈").setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#323232"))
                .setXiahua(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs every time the screen returns to the foreground. Whichever of this call
        // and initStatusBarColor runs last decides whether the status bar is white or pink.
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
    }

}
