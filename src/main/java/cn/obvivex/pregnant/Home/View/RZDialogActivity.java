/*
 * Shows a prompt screen with a pink title bar and a single tappable text that opens NameText. The
 * back arrow in the title bar finishes the screen. The presenter is created through bindPresenter,
 * but nothing here calls it.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;

public class RZDialogActivity extends MvpAcitivity<HomeActivityPresenter> {
    private TextView text_renzheng;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.rz_dialogactivity;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        // The title bar is set up before the views are looked up; the two steps do not depend on
        // each other.
        initTitleBar();
        text_renzheng = (TextView) findViewById(R.id.text_renzheng);
        text_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so backing out of NameText returns to the prompt.
                Intent intent = new Intent(RZDialogActivity.this, NameText.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        // The status bar uses the same pink as the title bar background set below, so the two read
        // as one band.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FCA5B5"));
    }

    private void initTitleBar() {
        // The chain sets up a white back arrow that finishes the screen, the title "提示" in white
        // on pink, and no underline.
        TitleUtil.init(this).setBackShown(true).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        }).setleftImage(R.mipmap.jiantou_finish_white).setBackShow(true).setBackcolor(Color.parseColor("#FFFFFF")).setTitle("提示").setTitleBG(Color.parseColor("#FCA5B5")).setTitletColor(Color.parseColor("#FFFFFF")).setXiahua(false);

    }
}
