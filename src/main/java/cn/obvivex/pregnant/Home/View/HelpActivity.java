/*
 * Shows a row of district tabs above a list of health centres. initContentView loads the nine
 * district lists from HelpUtils into lists and builds one TextView tab per AREAS entry, so the tab
 * at index i and lists.get(i) describe the same district. select highlights one tab and swaps the
 * list's adapter; it runs once at start for the first district and again on every tab tap.
 */
package cn.obvivex.pregnant.Home.View;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.HelpUtils;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Model.HospitalDetlas;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.adapter.HelpAdapter;
import cn.obvivex.pregnant.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Help for real-name authentication (opened from NameText): the maternal and child health centres
 * of each district, from HelpUtils. A district tab shows its centres through HelpAdapter, whose
 * rows open HelpDetailsActivity.
 */
public class HelpActivity extends MvpAcitivity<HomeActivityPresenter> {

    /** In the order of HelpUtils.getListOne() .. getListNine(). */
    private static final String[] AREAS = {"镜湖区", "弋江区", "鸠江区", "三山区", "开发区", "芜湖县", "繁昌县", "南陵县", "无为县"};

    /**
     * Indexed in parallel with tabs and AREAS; select(i) reads lists.get(i), so the HelpUtils
     * calls below must stay in AREAS order and match its length.
     */
    private final List<List<HospitalDetlas>> lists = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private ListView listView;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_help_area;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        findViewById(R.id.help_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.help_list);
        lists.add(HelpUtils.getListOne());
        lists.add(HelpUtils.getListTwo());
        lists.add(HelpUtils.getListThree());
        lists.add(HelpUtils.getListFour());
        lists.add(HelpUtils.getListFive());
        lists.add(HelpUtils.getListSix());
        lists.add(HelpUtils.getListSeven());
        lists.add(HelpUtils.getListEight());
        lists.add(HelpUtils.getListNine());

        LinearLayout tabBar = (LinearLayout) findViewById(R.id.help_areas);
        for (int i = 0; i < AREAS.length; i++) {
            // Copied into a final local because the anonymous listener can only capture final or
            // effectively final variables, and the loop counter changes.
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(AREAS[i]);
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp, and each tab wraps its text, so tab widths vary
            // with the district name and screen density.
            tab.setPadding(30, 0, 30, 0);
            tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabs.add(tab);
            tabBar.addView(tab);
        }
        // Selects the first district so the list is filled on entry; this must come after the tabs
        // and lists are built, since select indexes both.
        select(0);
    }

    private void select(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == index ? Color.parseColor("#FCA5B5") : Color.parseColor("#323232"));
        }
        listView.setAdapter(new HelpAdapter(this, lists.get(index)));
    }
}
