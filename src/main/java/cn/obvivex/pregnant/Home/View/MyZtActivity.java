package cn.obvivex.pregnant.Home.View;

import android.view.KeyEvent;
import android.view.View;

import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Login.views.ZTActivity;

/**
 * "状态切换" from the profile (MyItemAdapter): the status choice of ZTActivity, reached from inside
 * the app, so it has a back button and Back closes it instead of ZTActivity's double-Back exit.
 */
public class MyZtActivity extends ZTActivity {

    @Override
    protected void initContentView() {
        super.initContentView();
        TitleUtil.init(this)
                .setBackShown(true)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setTitle("状态切换");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
