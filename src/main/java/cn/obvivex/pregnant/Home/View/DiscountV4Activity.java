/*
 * Lists the user's coupons in a vertical RecyclerView. initContentView asks the presenter for the
 * coupon list, then builds the layout manager and a MyDisCountAdapter that has an empty-state
 * view. The JSON reply comes back through handleMessage, which replaces the adapter's items on
 * success and shows the server's message otherwise. The title bar is set up once, and the white
 * status bar is set again on every resume.
 */
package cn.obvivex.pregnant.Home.View;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Home.Model.DiscountItem;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.adapter.MyDisCountAdapter;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;

import java.util.List;

public class DiscountV4Activity extends MvpAcitivity<HomeActivityPresenter> implements View.OnClickListener {


    @Override
    protected int bindLayoutId() {
        return R.layout.discount_v4;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    MyDisCountAdapter adapter;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }


    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        // The request is sent before adapter is assigned below, and handleMessage uses adapter, so
        // the reply has to be handled after this method returns.
        getDates();
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayout);
        adapter = new MyDisCountAdapter(R.layout.discount_item, this);
        View emptyView = getLayoutInflater().inflate(R.layout.no_data_page, null);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        initTitleBar();
    }

    private void initTitleBar() {
        TitleUtil.init(this).
                setBackShown(true).
                setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).
                setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0).
                setBackShow(true).
                setBackcolor(Color.parseColor("#323232")).
                setTitle("优惠券").
                setTitleBG(Color.parseColor("#ffffff")).
                setTitletColor(Color.parseColor("#323232")).
                setXiahua(false);
    }

    private void getDates() {
        getPresenter().userCouponList(this);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // obj is cast to String and parsed for every message before what is checked.
        String result = (String) msg.obj;
        LogUtils.e(result);
        com.alibaba.fastjson.JSONObject parseObject = JSON.parseObject(result);
        if (msg.what == 11) {
            if (parseObject.getIntValue("code") == 0) {
                JSONArray jsonArray = parseObject.getJSONArray("data");
                // A missing or empty data array returns early without clearing, so the adapter
                // keeps what it already holds. On the first load that is nothing.
                if (jsonArray == null || jsonArray.size() == 0) {
                    return;
                } else {
                    // Serialises the array back to JSON and parses it into DiscountItem objects.
                    // clear and addAllDatas then replace the whole list before the view is
                    // notified.
                    List<DiscountItem> plansModels = com.alibaba.fastjson.JSONObject.parseArray(jsonArray.toJSONString(), DiscountItem.class);
                    adapter.clear();
                    adapter.addAllDatas(plansModels);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showShortToast(this, parseObject.getString("message"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume so the white status bar comes back each time the screen returns to the
        // front.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
    }


    @Override
    public void onClick(View view) {

    }
}
