/*
 * Shows a list with pull-to-refresh and load-more, filled through the presenter's hot list, and
 * handles the replies to a separate action. The first display and both list gestures call
 * initData, and the presenter's answer arrives in handleMessage as a BACK message carrying a
 * HotPKBean and an isRefresh flag. A TOU message carries a TouPBean, and a successful one reloads
 * the list from scratch. The adapter's countdowns are stopped when the activity is destroyed.
 */
package cn.obvivex.pregnant.Home.View;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Home.Bean.HotPKBean;
import cn.obvivex.pregnant.Home.Bean.TouPBean;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.XRecyclerView.XRecyclerView;
import cn.obvivex.pregnant.Home.adapter.HotPKAdapter;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;

public class HotPKActivity extends MvpAcitivity<HomeActivityPresenter> {

    public XRecyclerView xrecyclerview;
    private HotPKAdapter hotPKAdapter;
    /**
     * Message codes: BACK brings a list reply, TOU a reply whose success triggers a full refresh.
     */
    public static final int BACK = 11;
    public static final int TOU = 12;
    /**
     * Code "0" means success and any other code shows the bean's message as a toast; a successful
     * reply with null data leaves the list unchanged.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case BACK:

                HotPKBean hotPKBean = (HotPKBean) msg.obj;
                boolean isRefresh = msg.getData().getBoolean("isRefresh");
                if (hotPKBean.getCode().equals("0")) {
                    if (hotPKBean.getData() != null) {
                        // A refresh replaces the adapter contents and a load-more appends.
                        if (isRefresh) {
                            hotPKAdapter.refresh(hotPKBean.getData());
                        } else {
                            hotPKAdapter.loadMore(hotPKBean.getData());
                        }
                    }

                } else {
                    showLongToast(hotPKBean.getMessage());
                }
                // Every reply ends the matching list indicator.
                if (isRefresh) {
                    xrecyclerview.refreshComplete();
                } else {
                    xrecyclerview.loadMoreComplete();
                }

                break;
            // On success a toast is shown and initData(true) replaces the whole list with fresh
            // data.
            case TOU:
                TouPBean touPBean = (TouPBean) msg.obj;
                if(touPBean.getCode().equals("0")){
                    showLongToast("已投!");
                    initData(true);
                }else{
                    showLongToast(touPBean.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.hot_pk_activity;
    }

    @Override
    protected void intSave(Bundle saveInstanceState) {

    }

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FCA5B5"));
    }

    /**
     * Both gestures are enabled and the adapter is set before the first initData(true), so the
     * first BACK reply has an adapter to fill.
     */
    @Override
    protected void initContentView() {

        initTitleBar();
        xrecyclerview = (XRecyclerView) findViewById(R.id.xrecyclerview);
        xrecyclerview.setPullRefreshEnabled(true);
        xrecyclerview.setLoadingMoreEnabled(true);
        xrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        hotPKAdapter = new HotPKAdapter(this);
        xrecyclerview.setAdapter(hotPKAdapter);
        xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(true);
            }

            @Override
            public void onLoadMore() {
                initData(false);
            }
        });
        initData(true);
    }

    /**
     * handleMessage expects the reply to carry this flag as "isRefresh"; that flag decides between
     * replacing the list and appending to it.
     */
    private void initData(boolean isRefresh) {
        getPresenter().getHotList(isRefresh);
    }


    @Override
    protected void onDestroy() {
        // The rows' countdowns repost every second until they are stopped here.
        hotPKAdapter.stopCountdowns();
        super.onDestroy();
    }

    /**
     * The back arrow finishes the activity, and the bar uses the same #FCA5B5 as the status bar
     * set in initStatusBarColor.
     */
    private void initTitleBar() {
        TitleUtil.init(this)
                .setBackShown(true)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }

                })
                .setleftImage(R.mipmap.jiantou_finish_white)
                .setBackShow(true)
                .setBackcolor(Color.parseColor("#FFFFFF"))
                .setTitle("往期回顾")
                .setTitleBG(Color.parseColor("#FCA5B5"))
                .setTitletColor(Color.parseColor("#FFFFFF"))
                .setXiahua(false);

    }
}
