/*
 * Shows a pregnancy assessment result screen. Each time the screen resumes it asks the presenter
 * for the test result, which comes back through handleMessage as message 1000 with a JSON string,
 * or 1001 on failure. handledata clears the guidance list and the result text, then fills in the
 * gestational week, the guidance rows, the stored nickname and the body values from the
 * IN_PREGNANCY tag. The url from the response is kept in ursss and opened as an H5 page by the
 * retest button. The other two buttons broadcast a tab switch and close the screen.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;

public class TestNewActivity extends MvpAcitivity<HomeActivityPresenter> implements View.OnClickListener {
    private TextView yunzhou, height_before, weight_before, weight, result, name;
    private LinearLayout content;
    private LinearLayout reset_test;
    private LinearLayout health_recommand;
    private RelativeLayout detail_bg;
    /**
     * Starts empty and is set only when a response has a data object, so a retest tap before any
     * successful load passes an empty string to SkipUtils.goToH5.
     */
    private String ursss = "";
    private RelativeLayout fail;

    @Override
    public void onClick(View view) {

        if (view == health_recommand) {
            skipToTab();
            finish();

        } else if (reset_test == view) {

            SkipUtils.goToH5(this, ursss, "");
        } else if (detail_bg == view) {
            skipToTab();
            finish();
        }
    }

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    /**
     * Sends a broadcast with action "android.custome", type "skip" and skipindex 1, which a
     * receiver elsewhere in the app uses to switch tabs, then closes this activity.
     */
    private void skipToTab() {
        Intent intent = new Intent();
        intent.setAction("android.custome");
        intent.putExtra("type", "skip");
        intent.putExtra("skipindex", 1);
        sendBroadcast(intent);
        finish();
    }
    @Override
    protected int bindLayoutId() {
        return R.layout.test;
    }

    private LinearLayout title_la;
    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        title_la=findViewById(R.id.title_la);
        yunzhou = findViewById(R.id.yunzhou);
        height_before = findViewById(R.id.height_before);
        weight_before = findViewById(R.id.weight_before);
        weight = findViewById(R.id.weight);
        result = findViewById(R.id.result);
        content = findViewById(R.id.content);
        name = findViewById(R.id.name);
        reset_test = findViewById(R.id.reset_test);
        reset_test.setOnClickListener(this);
        health_recommand = findViewById(R.id.health_recommand);
        health_recommand.setOnClickListener(this);
        detail_bg = findViewById(R.id.detail_bg);
        detail_bg.setOnClickListener(this);
        fail = findViewById(R.id.fail);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initContentView reloads the result every time the user
        // comes back, for example after the retest H5 page.
        getdatas();
    }

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        // Makes the status bar transparent so the transparent title bar with white text set up
        // next sits over the layout background.
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init();
        initTitleBar();
    }

    private void initTitleBar() {
        TitleUtil.init(this).setBackShown(true).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        }).setBackShow(true).setTitle("孕期测评")
                .setBackShow(false)
                .setTitleBG(getResources().getColor(android.R.color.transparent))
                .setTitletColor(getResources().getColor(R.color.white))
                .setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal1)
                .setXiahua(false);
    }


    private void getdatas() {
        // The presenter is given this activity and reports back through handleMessage.
        getPresenter().getTestResult(this);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 1000 carries the response body as a String in obj; 1001 only shows the failure
        // view and leaves the earlier content on screen. Other codes are ignored after the base
        // class handles them.
        switch (msg.what) {
            case 1000:
                fail.setVisibility(View.GONE);
                handledata((String) msg.obj);
                break;
            case 1001:
                fail.setVisibility(View.VISIBLE);
                break;

        }
    }


    private void handledata(String s) {

        // Clearing first keeps rows from a previous load from stacking up, since every onResume
        // triggers a new load.
        content.removeAllViews();
        result.setText("");
        JSONObject object = JSONObject.parseObject(s);

        //不为空，设置基础的信息
        if (object.getJSONObject("data") != null) {
            JSONObject data = object.getJSONObject("data");
            yunzhou.setText(data.getString("gestationalWeeks") + "周");
            ursss = object.getJSONObject("data").getString("url");
            String healthGuidance = data.getString("healthGuidance");
            //孕期指导，有分点
            String elementName = data.getString("elementName");
            // Rejects the literal text "null" as well as empty values. The element name becomes
            // the first row, above the guidance points.
            if (TextUtils.isEmpty(elementName) == false && !"null".equals(elementName)) {
                View view = getLayoutInflater().inflate(R.layout.v3_test_guidance_item, null);

                TextView title = view.findViewById(com.jkt.tdialog.R.id.text);
                title.setText(elementName);
                content.addView(view);
            }
            if (TextUtils.isEmpty(healthGuidance) == false && !"null".equals(healthGuidance)) {
                // Guidance points are separated by "&&", so "Eat fruit&&Walk daily" gives two
                // rows. A string made only of separators, such as "&&", splits to an empty array
                // and adds no rows.
                String[] items = healthGuidance.split("&&");

                if (items == null || items.length == 0) {

                } else {
                    for (int i = 0; i < items.length; i++) {

                        View view = getLayoutInflater().inflate(R.layout.v3_test_guidance_item, null);

                        TextView title = view.findViewById(com.jkt.tdialog.R.id.text);
                        title.setText(items[i]);
                        content.addView(view);
                    }
                }
            }

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Shows the nickname saved in the default shared preferences, or an empty name if none
            // was saved.
            String nickname = preferences.getString("nickname", "");
            name.setText(nickname);

            if (data.getJSONArray("userTagList") == null || data.getJSONArray("userTagList").size() == 0) {

            } else {

                JSONArray userTagList = data.getJSONArray("userTagList");
                for (int i = 0; i < userTagList.size(); i++) {

                    // Only the first tag with code IN_PREGNANCY is read. The break below ends the
                    // search after it, even when its list is missing or empty.
                    String tagCode = userTagList.getJSONObject(i).getString("tagCode");
                    if ("IN_PREGNANCY".equals(tagCode)) {
                        if (userTagList.getJSONObject(i).getJSONArray("list") == null || userTagList.getJSONObject(i).getJSONArray("list").size() == 0) {

                        } else {
                            JSONArray list = userTagList.getJSONObject(i).getJSONArray("list");
                            for (int j = 0; j < list.size(); j++) {

                                JSONObject object1 = list.getJSONObject(j);
                                String propertyKey = object1.getString("propertyKey");

                                if ("WEIGHT".equals(propertyKey)) {
                                    // Each body value is shown as userVal followed directly by
                                    // defVal, with no separator between them.
                                    weight_before.setText(object1.getString("userVal") + object1.getString("defVal"));
                                } else if ("HEIGHT".equals(propertyKey)) {
                                    height_before.setText(object1.getString("userVal") + object1.getString("defVal"));
                                } else if ("NOW_WEIGHT".equals(propertyKey)) {
                                    weight.setText(object1.getString("userVal") + object1.getString("defVal"));
                                } else if ("FIT_TEXT".equals(propertyKey)) {
                                    // FIT_TEXT uses only userVal. Because result was cleared at
                                    // the start, it stays empty when no FIT_TEXT item is present.
                                    result.setText(object1.getString("userVal"));
                                }

                            }
                        }

                        break;
                    }
                }
            }


        }


    }
}
