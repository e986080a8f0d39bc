/*
 * Shows the goods page and reloads it whenever the fragment becomes visible, either on resume
 * while the user-visible hint is set or on being un-hidden; each time it asks the presenter for
 * goods and may recolor the status bar. handleMessage takes a GOODS message whose obj is a JSON
 * string, sets the title from data.title and passes data.list to handlelist; a FAIL message swaps
 * the scroll view for the error image, and tapping that image requests again. handlelist rebuilds
 * the content container with one inflated section per list entry. Each section's RecyclerView
 * becomes a two- or three-column grid or a vertical list, chosen by the entry's showFlag and
 * rowsNum, filled with items that getListDatas builds.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpFragment;
import cn.obvivex.pregnant.Common.utils.DenisityUtil;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Home.Model.GoodsItem;
import cn.obvivex.pregnant.Home.Model.HomeFragmentModel;
import cn.obvivex.pregnant.Home.Presenter.HomeFragmentPresenter;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.adapter.GoodListAdapter;
import cn.obvivex.pregnant.Home.adapter.GoodsGridThreeRowsAdapter;
import cn.obvivex.pregnant.Home.adapter.GoodsGridTwoRowsAdapter;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品页
 */
public class GoodsFragment extends MvpFragment<HomeFragmentPresenter> implements View.OnClickListener {
    private TextView title;
    private LinearLayout content;
    private ScrollView scrollview;
    private ImageView net_error;
    /**
     * Message codes compared against msg.what: GOODS is 4096 and FAIL is 4097; being static they
     * are shared by every instance.
     */
    public static int GOODS = 1 << 12, FAIL = GOODS + 1;
    /**
     * Static flag shared across instances; initContentView sets it back to false each time the
     * view is set up.
     */
    public static boolean is_getting_datas = false;

    @Override
    protected void initContentView(View view) {
        // This title id comes from the com.jkt.tdialog R class, not the app's own R.
        title = view.findViewById(com.jkt.tdialog.R.id.title);
        content = view.findViewById(R.id.content);
        net_error = view.findViewById(R.id.net_error);
        scrollview = view.findViewById(R.id.scrollview);
        // The error image doubles as a retry button that issues the same request as a visibility
        // change.
        net_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getdatas();
            }
        });
        is_getting_datas = false;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The scroll view is shown before parsing, so a response without a data object leaves the
        // earlier sections visible, because handlelist is not called.
        if (msg.what == GOODS) {
            scrollview.setVisibility(View.VISIBLE);
            net_error.setVisibility(View.GONE);
            // obj must be a String holding the JSON response; malformed JSON is only printed, and
            // the views stay as they were.
            String result = (String) msg.obj;
            try {
                JSONObject object = new JSONObject(result);
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    String title_str = data.optString("title");
                    title.setText(title_str);
                    handlelist(data.optJSONArray("list"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (msg.what == FAIL) {
            scrollview.setVisibility(View.GONE);
            net_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint check keeps a resumed but not visible fragment from loading; onHiddenChanged
        // covers show and hide transactions, which do not resume the fragment.
        if (this.getUserVisibleHint()) {
            LogUtils.e("GoodsFragment......onResume");
            getdatas();
            changeColor();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils.e("GoodsFragment......onHiddenChanged");
            getdatas();
            changeColor();
        }

    }

    /**
     * Only starts the request; the result is handled in handleMessage.
     */
    private void getdatas() {
        getPresenter().getGoods(getActivity());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.goods;
    }


    @Override
    public void onClick(View view) {


    }

    @Override
    protected HomeFragmentPresenter bindPresenter() {
        return new HomeFragmentPresenter(this, new HomeFragmentModel());
    }

    /**
     * 处理列表
     */
    private void handlelist(JSONArray array) {
        /**
         * 移除所有
         */
        content.removeAllViews();
        /**
         * 如果是空
         */
        if (array == null || array.length() == 0) {
            // The old sections were already removed above, so an empty or missing list leaves the
            // content area blank rather than stale.
            return;
        }
        /**
         * 不是空，开始循环处理
         */
        for (int i = 0; i < array.length(); i++) {
            // Each entry inflates its own goods_type_layout with no parent, which is why its
            // layout params are set explicitly before it is added to content at the end of the
            // loop.
            JSONObject item = array.optJSONObject(i);
            View view = getLayoutInflater().inflate(R.layout.goods_type_layout, null);
            TextView doctor_title = view.findViewById(R.id.doctor_title);
            TextView doctor_more = view.findViewById(R.id.doctor_more);
            RecyclerView recyclerview = view.findViewById(R.id.id_recyclerview);
            doctor_title.setText(item.optString("title"));
            // Both the header "more" text and tag_more open the entry's moreUrl through
            // SkipUtils.goToH5 with "1"; the listeners capture this entry's JSON object.
            doctor_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkipUtils.goToH5(getActivity(), item.optString("moreUrl"), "1");
                }
            });
            view.findViewById(R.id.tag_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkipUtils.goToH5(getActivity(), item.optString("moreUrl"), "1");
                }
            });
            /**
             * showFlag 为 0 时按网格显示，为 1 时按列表显示
             */
            if ("0".equals(item.optString("showFlag"))) {
                /**
                 * 两列还是三列
                 */
                int rowsNum = item.optInt("rowsNum", 0);
                // rowsNum 2 gives a 2-column grid and 3 gives a 3-column grid. Any other value,
                // including the default 0 when the key is missing, leaves the RecyclerView with no
                // layout manager or adapter, so only the section header shows.
                if (rowsNum == 2) {
                    JSONArray array_one = item.optJSONArray("data");
                    if (array_one != null && array_one.length() != 0) {
                        List<GoodsItem> mdatas = getListDatas(array_one);
                        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        // Nested scrolling is turned off so the list does not scroll on its own
                        // inside the outer ScrollView.
                        recyclerview.setHasFixedSize(true);
                        recyclerview.setNestedScrollingEnabled(false);
                        GoodsGridTwoRowsAdapter mAdapter;
                        // Entries whose code is NUTRITION_PACKAGE pass false as the adapter's
                        // third argument; all other entries pass true.
                        if ("NUTRITION_PACKAGE".equals(item.optString("code"))) {
                            mAdapter = new GoodsGridTwoRowsAdapter(mdatas, getActivity(), false);
                        } else {
                            mAdapter = new GoodsGridTwoRowsAdapter(mdatas, getActivity(), true);
                        }
                        recyclerview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (rowsNum == 3) {
                    JSONArray array_one = item.optJSONArray("data");
                    if (array_one != null && array_one.length() != 0) {
                        List<GoodsItem> mdatas = getListDatas(array_one);
                        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                        recyclerview.setHasFixedSize(true);
                        recyclerview.setNestedScrollingEnabled(false);
                        GoodsGridThreeRowsAdapter mAdapter;
                        if ("NUTRITION_PACKAGE".equals(item.optString("code"))) {
                            mAdapter = new GoodsGridThreeRowsAdapter(mdatas, getActivity(), false);
                        } else {
                            mAdapter = new GoodsGridThreeRowsAdapter(mdatas, getActivity(), true);
                        }
                        recyclerview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            } else if ("1".equals(item.optString("showFlag"))) {
                // Only when the whole list has exactly one entry and it is the nutrition package:
                // tag_more is shown, and the divider line and top header are hidden.
                if (array.length() == 1 && "NUTRITION_PACKAGE".equals(item.optString("code"))) {
                    view.findViewById(R.id.tag_more).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.line).setVisibility(View.GONE);
                    view.findViewById(com.jkt.tdialog.R.id.top).setVisibility(View.GONE);
                }
                JSONArray array_one = item.optJSONArray("data");
                String code = item.optString("code");
                if (array_one != null && array_one.length() != 0) {
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    recyclerview.setLayoutManager(manager);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    List<GoodsItem> mdatas = getListDatas(array_one);
                    LinearLayout.LayoutParams recycler_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The height is fixed at 100dp per item so every row is laid out inside the
                    // outer ScrollView; for example 3 items give dip2px(300).
                    recycler_params.height = DenisityUtil.dip2px(getActivity(), mdatas.size() * 100);
                    recyclerview.setLayoutParams(recycler_params);
                    recyclerview.setHasFixedSize(true);
                    recyclerview.setNestedScrollingEnabled(false);
                    GoodListAdapter mAdapter = new GoodListAdapter(mdatas, getActivity(), code);
                    recyclerview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }

            }
            // -1 is MATCH_PARENT for both sizes; the 10dp top margin separates consecutive
            // sections.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            params.topMargin = DenisityUtil.dip2px(getActivity(), 10);

            view.setLayoutParams(params);
            content.addView(view);

        }
    }

    /**
     * Copies 16 string fields from each JSON object into a new GoodsItem, keeping array order;
     * optString yields an empty string for any missing key.
     */
    private List<GoodsItem> getListDatas(JSONArray jsonArray) {
        List<GoodsItem> mDatas = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            GoodsItem item = new GoodsItem();
            JSONObject object = jsonArray.optJSONObject(i);
            item.id = object.optString("id");
            item.skuId = object.optString("skuId");
            item.goodsName = object.optString("goodsName");
            item.goodsImg = object.optString("goodsImg");
            item.goodsPrice = object.optString("goodsPrice");
            item.activityPrice = object.optString("activityPrice");
            item.soldNum = object.optString("soldNum");
            item.contentId = object.optString("contentId");
            item.goodsType = object.optString("goodsType");
            item.categoryCode = object.optString("categoryCode");
            item.gestationalWeeks = object.optString("gestationalWeeks");
            item.goodsDesc = object.optString("goodsDesc");
            item.goodsLabel = object.optString("goodsLabel");
            item.fitCrowd = object.optString("fitCrowd");
            item.saleFlag = object.optString("saleFlag");
            item.detailsUrl = object.optString("detailsUrl");
            mDatas.add(item);
        }
        return mDatas;
    }

    /**
     * Recolors the status bar only when the host's navigation tab bar has tab 1 selected; the cast
     * needs the host activity to be a HomesActivity.
     */
    private void changeColor() {
        HomesActivity act = (HomesActivity) getActivity();
        int position = act.getMainNavigateTabBar().getCurrentSelectedTab();
        if (position == 1) {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.new_statusbar_color));

        }
    }
}
