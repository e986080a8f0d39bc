/*
 * Lets the user choose a physical labor level and save it to the server. A single-wheel picker of
 * two levels is built on the first tap of tili_layout and reused afterwards; confirming a row
 * shows its label in tili and sets labor to LOW or MID. confirm posts labor as MANUAL_LABOUR,
 * along with the tagId intent extra and the stored user token, through URLManage.UpdateMy_V4, and
 * the screen closes only when the response code is "0".
 */
package cn.obvivex.pregnant.Home.View;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SetTliActivity extends MvpAcitivity<HomeActivityPresenter> implements View.OnClickListener {


    @Bind(R.id.tili)
    TextView tili;
    /**
     * Value sent as MANUAL_LABOUR; only the picker callback changes it, so confirming without a
     * picker choice sends LOW even when the text extra shows another label.
     */
    private String labor = "LOW";
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the status bar stays white like the white title bar.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
    }

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected void initContentView() {
        // Binding must come first: it fills tili, which the text extra is written into below.
        ButterKnife.bind(this);
        initTitleBar();
        String text = getIntent().getStringExtra("text");
        // An empty or missing extra, or the literal string "null", leaves the layout's own text in
        // place.
        if(!TextUtils.isEmpty(text)&&!"null".equals(text))
        {
            tili.setText(text);
        }

    }
    private void initTitleBar() {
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
                .setTitle("设置体力劳动")
                .setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#323232"))
                .setXiahua(false);
    }

    /**
     * Built lazily on the first tap and kept for later taps.
     */
    private OptionsPickerView ti_pc;

    /**
     * Filled only inside the first-build branch, so repeated taps don't append the two labels
     * again.
     */
    private List<String> tiliLost = new ArrayList<String>();
    @OnClick(R.id.tili_layout)
    public void tili_layout(View view)
    {
        if (ti_pc == null) {
            tiliLost.add("轻体力劳动");
            tiliLost.add("中体力劳动");
            //实例化
            ti_pc = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is the row index into tiliLost; confirming the second row gives
                    // options1 1, shows the second label and sets labor to MID.
                    tili.setText(tiliLost.get(options1));
                    if(options1==0)
                    {
                        labor="LOW";
                    }else   if(options1==1)
                    {
                        labor="MID";
                    }

                }

            })
                    .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                        // Scrolling the wheel changes nothing; state is updated only when a choice
                        // is confirmed.
                        @Override
                        public void onOptionsSelectChanged(int options1, int options2, int options3) {

                        }
                    })
            .setTitleText("身高")
                    .setTitleColor(getResources().getColor(R.color.black_333))
                    .setSubmitColor(getResources().getColor(R.color.new_status_color))//确定按钮文字颜色
                    .setCancelColor(Color.parseColor("#b3b3b3"))//取消按钮文字颜色
                    .setBgColor(getResources().getColor(android.R.color.white))//滚轮背景颜色
                    .setTitleBgColor(getResources().getColor(android.R.color.white))//标题背景颜色
                    .setTextColorCenter(getResources().getColor(R.color.new_status_color))
                    .setTextColorOut(Color.parseColor("#FED6DD"))
                    .build();

            // One list gives one wheel, so only options1 in the select callback carries a choice.
            ti_pc.setPicker(tiliLost);

        }
        ti_pc.show();
    }
    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.confirm)
    public void confirm(View view)
    {
        // Null when no token has been stored; it is passed on unchanged.
        String userToken = PreferenceUtil.getDefaultSharedPreference(this)
                .getString("userToken", null);
        HashMap<String, String> data = new HashMap<>();
        data.put("MANUAL_LABOUR", labor);
        // May be null if the caller didn't supply tagId.
        data.put("tagId", getIntent().getStringExtra("tagId"));
        URLManage.UpdateMy_V4(this, userToken, data, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(response.toString());
                try {
                    // A missing code or message key throws JSONException, which is caught below,
                    // so the screen stays open and no toast is shown.
                    if(response.getString("code").equals("0"))
                    {
                        finish();
                    }else
                    {
                        ToastUtil.showShortToast(SetTliActivity.this,response.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.tili;
    }

    /**
     * Nothing is saved or restored, so a recreated screen starts again with labor LOW.
     */
    @Override
    protected void intSave(Bundle savedInstanceState) {

    }
}
