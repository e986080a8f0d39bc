/*
 * Shows the fetal movement record screen by inflating its layout and then wiring the back image
 * and title through BaseActivity helpers.
 */
package cn.obvivex.pregnant.Home.View;

import android.os.Bundle;

import cn.obvivex.pregnant.view.R;

public class FetalMoveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fetal_move_activity);
        getBackimage(this);
        getTitletext().setText("胎动记录");
    }
}
