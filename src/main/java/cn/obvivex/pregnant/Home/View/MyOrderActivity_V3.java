/*
 * Shows a five-tab order screen: a title bar whose back button closes the activity, and a tab
 * strip bound to a ViewPager of order fragments. initContentView sets up only the title bar.
 * initStatusBarColor does the rest: it makes the status bar transparent, fills mDataList with tab
 * labels and fgs with one fragment per tab, then attaches the pager adapter and the indicator. The
 * label at index i names the page fgs.get(i), and the strip takes its count from mDataList while
 * the pager takes its count from fgs, so both lists must keep the same length and order.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.View.fragment.LazyLoadFragment;
import cn.obvivex.pregnant.Home.View.fragment.OrderFragment1;
import cn.obvivex.pregnant.Home.View.fragment.OrderFragment2;
import cn.obvivex.pregnant.Home.View.fragment.OrderFragment3;
import cn.obvivex.pregnant.Home.View.fragment.OrderFragment4;
import cn.obvivex.pregnant.Home.View.fragment.OrderFragment5;
import cn.obvivex.pregnant.view.R;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MyOrderActivity_V3 extends MvpAcitivity<HomeActivityPresenter> {

    /**
     * Tab labels, index-aligned with fgs; the navigator adapter reads both its tab count and each
     * title's text from here.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Page fragments, created once and held for the activity's life; MyAdapter returns these same
     * instances instead of building new ones.
     */
    private List<LazyLoadFragment> fgs = new ArrayList<>();
    /**
     * Kept as a field so the title click listeners, created later inside the navigator adapter,
     * can switch pages.
     */
    private ViewPager view_pager;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.v3_my_order;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        initTitleBar();
    }

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init();

        // Labels are added in display order; each must sit at the same index as the fragment added
        // for it below.
        mDataList.add("全部");
        mDataList.add("已付款");
        mDataList.add("受理中");
        mDataList.add("退款中");
        mDataList.add("已完成");

        fgs.add(new OrderFragment1());
        fgs.add(new OrderFragment2());
        fgs.add(new OrderFragment3());
        fgs.add(new OrderFragment4());
        fgs.add(new OrderFragment5());

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        view_pager = (ViewPager)findViewById(R.id.view_pager);
        // The pager gets its adapter before the navigator is built; the indicator is tied to this
        // pager at the end of the method.
        view_pager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs instead of an exception.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView shifts between the normal and selected colours as
                // the pager scrolls between pages.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black_333));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.new_status_color));
                simplePagerTitleView.setTextSize(14);
                // index is final so the listener can capture it; tapping the title at index 2
                // moves the pager to page 2.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.new_status_color));
                indicator.setRoundRadius(5);
                // Wrap-content mode sizes the underline to the title text rather than to the full
                // tab width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                LogUtils.e("getIndicator");
                return indicator;
            }
        });
        // Adjust mode spreads the titles evenly across the strip's width instead of letting the
        // strip scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and page-selected events to the indicator so the underline
        // and title colours follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, view_pager);
    }

    private void initTitleBar() {
        // Back button and back arrow close the activity; white bar, black title, and the underline
        // flag turned on.
        TitleUtil.init(this).setBackShown(true).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setleftImage(R.mipmap.jiantou_finish).setBackShow(true).setBackcolor(Color.parseColor("#ffffff"))
                .setTitle("我的订单").setTitleBG(Color.parseColor("#ffffff")).setTitletColor(Color.parseColor("#000000")).setXiahua(true);
    }

    /**
     * Pager adapter over fgs. When the pager needs a page again after releasing it, getItem hands
     * back the same stored fragment for that index.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {


        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fgs.size();
        }

        @Override
        public Fragment getItem(int j) {
            return fgs.get(j);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Logs each index the pager releases, to follow which pages are dropped while swiping.
            System.out.println("position Destory" + position);
            super.destroyItem(container, position, object);

        }
    }

}
