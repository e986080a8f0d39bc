/*
 * Runs the V3 shopping cart screen. Cart categories are loaded through the presenter and shown in
 * a RecyclerView with sticky category headers, backed by ShoppingCartAdapterV3. A bottom bar
 * switches between checkout mode and edit-delete mode. Server replies arrive as Message objects in
 * handleMessage. Depending on the reply, it rebuilds the list, opens the package-spec dialog, or
 * starts the order web page. Adapter callbacks and a local broadcast receiver feed edits back to
 * the presenter, and most replies end in getShoppingList, so the server copy of the cart is always
 * what gets redrawn. The spec dialog keeps its option lists and selected indexes in fields, and
 * they are reset each time it opens.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpFragment;
import cn.obvivex.pregnant.Common.utils.AmountUtils;
import cn.obvivex.pregnant.Common.utils.BitMapUtils;
import cn.obvivex.pregnant.Common.utils.DenisityUtil;
import cn.obvivex.pregnant.Common.utils.HelpUtils;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Home.Bean.GoodsV3TypeModel;
import cn.obvivex.pregnant.Home.Model.DeleteModel;
import cn.obvivex.pregnant.Home.Model.HomeFragmentModel;
import cn.obvivex.pregnant.Home.Model.cartGoodsModel;
import cn.obvivex.pregnant.Home.Presenter.HomeFragmentPresenter;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Home.adapter.ShoppingCartAdapterV3;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jkt.tdialog.TDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click handler for the bar, the title button and the dialog close button. It is
 * the adapter's callback target and the listener for the delete-confirmation dialog's items, so
 * all three interfaces route back into the same fields.
 */
public class ShoppingCarFragmentV3 extends MvpFragment<HomeFragmentPresenter> implements View.OnClickListener, ShoppingCartAdapterV3.ShoppingCartAdapterInterFace, TDialog.onItemClickListener {

    private TextView gotogo;
    private ImageView right_jiesuan;
    private TextView discount;
    private RecyclerView shoppingcar_list;
    private TextView price;
    private TextView commit;

    private TextView right_text;
    private ImageView select;
    private RelativeLayout msg;
    private LinearLayout empty_layout_v3;
    private LinearLayout select_layout;
    private TDialog mTDialog;
    /**
     * Items picked for deletion, filled just before the confirmation dialog opens and read by
     * onItemClick when the user confirms; it is cleared on each new delete attempt.
     */
    private List<DeleteModel> list = new ArrayList<>();
    private ShoppingCartAdapterV3 adapter;
    private RelativeLayout bottom_layout;
    private SmartRefreshLayout refreshLayout;

    /**
     * Registered in initContentView through initboardcast and unregistered in onDestroy; both use
     * the LocalBroadcastManager instance of the host activity.
     */
    private Myreceiver recevier;//接受购物车广播，从购物车删除或添加商品

    /**
     * SYNC and UPDATE are matched against message.what in handleMessage, where both only trigger a
     * fresh cart load.
     */
    public static final int ADD = 1003;//添加商品
    public static final int SYNC = 1004;//同步
    public static final int UPDATE = 1005;//更新购物车

    /**
     * Draws the category header rows from the adapter. It caches header views, so it must be
     * invalidated whenever the adapter's data changes or stale category titles stay on screen.
     */
    private StickyRecyclerHeadersDecoration opStickyHeadersItemDecoration;

    /**
     * Options for the dialog's first tag row: specs whose specCode is CYCLE_NUM. mVals2 holds
     * MEALS_TYPE specs and mVals3 holds formatted delivery-date labels, all rebuilt in
     * showDialogMutil.
     */
    private List<GoodsV3TypeModel> mVals = new ArrayList<>();
    private List<GoodsV3TypeModel> mVals2 = new ArrayList<>();
    private List<String> mVals3 = new ArrayList<>();
    /**
     * Selected index in each of the three tag rows, with -1 meaning nothing is chosen. retunMatch
     * reads the first two to find a SKU, and the confirm button needs all three.
     */
    private int postion1 = -1;
    private int postion2 = -1;
    private int postion3 = -1;
    /**
     * The spec dialog is created once and reused, with a freshly inflated content view on each
     * showDialogMutil call. The delete reply also dismisses it.
     */
    private Dialog dialog = null;

    @Override
    protected int bindLayoutId() {
        return R.layout.shopping_car_v3;
    }

    /**
     * Wires every view and listener once per content view. The receiver is registered first, and
     * the sticky-header decoration is attached only after the adapter is set.
     */
    @Override
    protected void initContentView(View contentView) {
        initboardcast();
        right_text = (TextView) contentView.findViewById(R.id.right_text);
        msg = (RelativeLayout) contentView.findViewById(R.id.msg);
        right_text.setOnClickListener(this);
        commit = (TextView) contentView.findViewById(R.id.commit);
        commit.setOnClickListener(this);
        empty_layout_v3 = (LinearLayout) contentView.findViewById(R.id.empty_layout_v3);
        select_layout = (LinearLayout) contentView.findViewById(R.id.select_layout);
        select_layout.setOnClickListener(this);
        select = (ImageView) contentView.findViewById(R.id.select);
        bottom_layout = (RelativeLayout) contentView.findViewById(R.id.bottom_layout);
        price = (TextView) contentView.findViewById(R.id.price);
        discount = (TextView) contentView.findViewById(R.id.discount);
        shoppingcar_list = (RecyclerView) contentView.findViewById(R.id.shoppingcar_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        shoppingcar_list.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        shoppingcar_list.setNestedScrollingEnabled(false);
        adapter = new ShoppingCartAdapterV3(getActivity());
        adapter.setShoppingCartAdapterInterFace(this);
        shoppingcar_list.setAdapter(adapter);
        right_jiesuan = (ImageView) contentView.findViewById(R.id.right_jiesuan);
        // The decoration takes the adapter itself as its header source. The observer added next
        // invalidates headers on onChanged only, which covers notifyDataSetChanged but not
        // item-range notifications.
        opStickyHeadersItemDecoration = new StickyRecyclerHeadersDecoration(adapter);
        shoppingcar_list.addItemDecoration(opStickyHeadersItemDecoration);
        //注册一个adapter的数据观察者，这里在数据改变的时候更新header
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                opStickyHeadersItemDecoration.invalidateHeaders();
            }
        });
        //给StickyHeader设置touch事件
        final StickyRecyclerHeadersTouchListener listener = new StickyRecyclerHeadersTouchListener(shoppingcar_list, opStickyHeadersItemDecoration);
        // A header tap is mapped back to the row it is drawn for. That row's categoryCode goes
        // through adapter.ReturnByCode to the index of its cartGoodsModel header entry.
        listener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View view, int position, long headId) {
                LogUtils.e("onHeaderClick:" + position);
                // headClick runs only when the tapped position equals the category's first_index,
                // that is, when the header belongs to the first row of its category.
                cartGoodsModel headModel = adapter.getHeadDatas().get(adapter.ReturnByCode(adapter.getDatas().get(position).categoryCode));
                //判断是不是第一个
                if (headModel.first_index == position) {
                    adapter.headClick(position);
                }
            }
        });

        //配置header的点击事件
        shoppingcar_list.addOnItemTouchListener(listener);

        gotogo = (TextView) contentView.findViewById(R.id.gotogo);
        gotogo.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled, and it re-requests the whole cart; handleMessage calls
        // finishRefresh on the cart reply and on message 1105 so the spinner stops.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtils.e("onRefresh");
                getShoppingList();
            }
        });
    }

    @Override
    protected HomeFragmentPresenter bindPresenter() {
        return new HomeFragmentPresenter(this, new HomeFragmentModel());
    }

    /**
     * Unregisters before super.onDestroy, while getActivity still returns the host the receiver
     * was registered with.
     */
    @Override
    public void onDestroy() {
        if (recevier != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(recevier);
        }
        super.onDestroy();
    }

    /**
     * 获取购物车列表
     */
    private void getShoppingList() {
        // Asynchronous: the cart JSON comes back as message 1000 in handleMessage, which replaces
        // the adapter data.
        getPresenter().getShoopingCartDatasV3(getActivity());
    }

    /**
     * Reloads and recolors the status bar on resume only when the fragment is the visible page;
     * show/hide transactions are covered by onHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            getShoppingList();
            changeColor();
            LogUtils.e("ShoppingCarFragment  可见");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getShoppingList();
            changeColor();
            LogUtils.e("ShoppingCarFragment  可见");
        }
    }

    public static boolean is_geting_datas;//是不是正在获取数据

    /**
     * message.what selects the reply type, and message.obj carries the raw JSON response string
     * for every case that parses one.
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            //请求购物车
            case 1000:
                // finishRefresh and the badge update run before parsing, so they happen even when
                // the response cannot be parsed and the catch block is taken.
                try {
                    refreshLayout.finishRefresh();
                    updatebadgeview();//更新底部角标
                    String result = (String) message.obj;
                    Gson gson = new Gson();
                    JSONObject jsonObject = JSON.parseObject(result);
                    // The list is shown only when data.cartGoodCategorys exists and has at least
                    // one entry. A missing data object, a missing array or an empty array all take
                    // the empty branch.
                    if (jsonObject.getJSONObject("data") != null && jsonObject.getJSONObject("data").getJSONArray("cartGoodCategorys") != null
                            && jsonObject.getJSONObject("data").getJSONArray("cartGoodCategorys").size() != 0) {
                        right_text.setVisibility(View.VISIBLE);
                        shoppingcar_list.setVisibility(View.VISIBLE);
                        empty_layout_v3.setVisibility(View.GONE);
                        //转成list
                        List<cartGoodsModel> cartGoodsModels = new ArrayList();
                        // The fastjson array is written back to a string and parsed again into
                        // cartGoodsModel objects, which addDatas then hands to the adapter.
                        cartGoodsModels = JSONObject.parseArray(JSONArray.toJSONString(jsonObject.getJSONObject("data").getJSONArray("cartGoodCategorys")), cartGoodsModel.class);
                        adapter.addDatas(cartGoodsModels);
                    } else {
                        // An empty cart also forces the screen out of edit mode: the title is
                        // reset to 编辑, the adapter status is set to false and the bottom labels go
                        // back to checkout, so the next non-empty load starts in checkout mode.
                        shoppingcar_list.setVisibility(View.GONE);
                        empty_layout_v3.setVisibility(View.VISIBLE);
                        adapter.clearDatas();
                        right_text.setText("编辑");
                        adapter.setStatus(false);
                        changetoNoEditstatus();
                        bottom_layout.setVisibility(View.GONE);
                        right_text.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(e.getMessage());
                }
                // These posts run on the main thread after 500 ms and 700 ms whether or not
                // parsing succeeded; each one invalidates the cached headers and rebinds every
                // row.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        opStickyHeadersItemDecoration.invalidateHeaders();
                        adapter.notifyDataSetChanged();
                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        opStickyHeadersItemDecoration.invalidateHeaders();
                        adapter.notifyDataSetChanged();
                    }
                }, 700);
                // Bottom bar visibility follows whatever the adapter holds after the branch above;
                // if parsing threw, the previous data decides it.
                if (adapter.getDatas().size() == 0) {
                    bottom_layout.setVisibility(View.GONE);
                } else {
                    bottom_layout.setVisibility(View.VISIBLE);
                }
                break;

            //套餐的请求
            case 1103:
                // The package detail reply is turned into the spec-selection dialog.
                showDialogMutil((String) message.obj);
                break;
            case 1107:
                try {
                    JSONObject order_res = JSON.parseObject((String) message.obj);
                    // A code of 0 opens DengKaActivity on the meal-order web page with flag "3"
                    // and the full response JSON as the "json" extra; any other code shows the
                    // server's message.
                    if (order_res.getIntValue("code") == 0) {
                        //挑转到h5
                        Intent intent = new Intent(getActivity(), DengKaActivity.class);
                        String url = "http://203.0.113.10:88/fespWeb/index.html#/nutrition/meal/mealOrder";
                        intent.putExtra("url", url);
                        intent.putExtra("flag", "3");
                        intent.putExtra("json", (String) message.obj);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShortToast(getActivity(), order_res.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1108:
                try {
                    JSONObject orderres = JSON.parseObject((String) message.obj);
                    // Even a successful reply only tells the user that package checkout is not
                    // supported yet; other codes show the server message.
                    if (orderres.getIntValue("code") == 0) {
                        ToastUtil.showShortToast(getActivity(), "套餐暂时不支持结算");
                    } else {
                        ToastUtil.showShortToast(getActivity(), orderres.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            //同步购物车的返回
            case SYNC:
                getShoppingList();
                break;

            //删除购物车的返回
            case 1104:
                // Delete reply: success reloads the cart, and failure shows the server message.
                // The spec dialog is dismissed in both cases when it exists, while the
                // delete-confirmation dialog is left as it is.
                JSONObject jsonObject = JSON.parseObject((String) message.obj);
                if (jsonObject.getIntValue("code") == 0) {
                    getShoppingList();
                } else {
                    ToastUtil.showShortToast(getActivity(), jsonObject.getString("message"));
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 1106:
                getShoppingList();
                break;
            //更新购物车
            case UPDATE:
                getShoppingList();
                break;
            case 1105:
                refreshLayout.finishRefresh();
                break;
        }
    }

    //匹配
    private int retunMatch(JSONArray goodssku) {
        // Finds the first SKU whose specIds string contains the ids of both the chosen cycle and
        // the chosen meal type, returning its index. It returns -1 when either row has no
        // selection or the array is null or empty, and it ignores the date row. Example: with
        // selected ids 3 and 8, an entry whose specIds is "3,8" matches.
        if (postion1 == -1 | postion2 == -1) {
            return -1;
        } else {
            if (goodssku == null || goodssku.size() == 0) {
                return -1;
            } else {
                for (int i = 0; i < goodssku.size(); i++) {
                    JSONObject obj = goodssku.getJSONObject(i);
                    String sku = obj.getString("specIds");
                    if (sku.contains(mVals.get(postion1).id) && sku.contains(mVals2.get(postion2).id)) {
                        return i;
                    }
                }
                return -1;
            }
        }
    }

    /**
     * Draws the confirm button as enabled only when all three rows have a selection. It does not
     * check for a SKU match, so callers apply the unselected drawable again when retunMatch fails.
     */
    private void changeBtStatus(Button bt) {
        if (postion1 == -1 || postion2 == -1 || postion3 == -1) {
            bt.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_unselect_bt));
        } else {
            bt.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_select_bt));
        }
    }

    /**
     * 显示套餐dialog
     *
     * @param resp
     */
    private void showDialogMutil(String resp) {
        // A reply without a data object returns here, before any state is reset and without
        // showing the dialog.
        JSONObject jsonObject = JSON.parseObject(resp);
        final JSONObject data = jsonObject.getJSONObject("data");
        if (data == null) {
            return;
        }
        // The dialog and these lists are reused between packages, so the old options and
        // selections are cleared before the new ones are built.
        mVals.clear();
        mVals2.clear();
        mVals3.clear();
        postion1 = postion2 = postion3 = -1;
        //商品规格
        JSONArray goodsSpecs = data.getJSONArray("goodsSpecs");
        //开始时间
        final JSONArray deliverDate = data.getJSONArray("deliverDate");
        //商品sku
        final JSONArray goodssku = data.getJSONArray("saleNutritionGoodsVos");

        // The header reads the adapter's goodsImg and goodName fields, and the confirm handler
        // reads its skuId, num and code. The dialog therefore describes whatever the adapter last
        // stored there.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.v3_choose_pop_layout, null);
        final TextView price = view.findViewById(R.id.price);
        final TextView one_price = view.findViewById(R.id.one_price);
        final TextView tips = view.findViewById(R.id.tips);
        final Button selcet = view.findViewById(R.id.select);
        ImageView img = view.findViewById(R.id.img);
        BitMapUtils.loadRoundImg(getActivity(), img, "http://203.0.113.10:88/fespWeb/" + adapter.goodsImg, 10);
        TextView good_name = view.findViewById(R.id.title);
        good_name.setText(adapter.goodName);
        selcet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取sku
                int skuindex = retunMatch(goodssku);
                // The confirm button does nothing without a matching SKU. With a match and all
                // three rows chosen, it sends the current skuId, the matched skuId and goodsId,
                // the adapter's num and code, and the raw date string at postion3 (not the
                // formatted label).
                if (skuindex == -1) {
                    return;
                } else {
                    //现在有选中的sku了
                    //判断是不是都选中
                    if (postion1 != -1 && postion2 != -1 && postion3 != -1) {

                        //修改多套餐
                        getPresenter().addGoodsNewReset(getActivity(),
                                adapter.skuId,
                                goodssku.getJSONObject(skuindex).getString("skuId"),
                                adapter.num, adapter.code, deliverDate.getString(postion3),
                                goodssku.getJSONObject(skuindex).getString("goodsId"));
                    }
                }
            }
        });
        // Created once and non-cancelable, so the back key does not close it; it sits at the
        // bottom of the screen and closes through the close button or the delete reply.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.simpleDialogStyle);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        //规格的平铺
        if (goodsSpecs != null && goodsSpecs.size() != 0) {
            // Specs are split by specCode into cycle options (mVals) and meal-type options
            // (mVals2); any other code is skipped. If goodsSpecs is null or empty, no spec rows
            // are bound and retunMatch can never find a SKU.
            for (int i = 0; i < goodsSpecs.size(); i++) {
                JSONObject object = goodsSpecs.getJSONObject(i);
                //按规格Code分成周期和餐类
                if ("CYCLE_NUM".equals(object.getString("specCode"))) {
                    mVals.add(JSONObject.toJavaObject(object, GoodsV3TypeModel.class));
                } else if ("MEALS_TYPE".equals(object.getString("specCode"))) {
                    mVals2.add(JSONObject.toJavaObject(object, GoodsV3TypeModel.class));
                }
            }


            // Both rows reuse one included layout, so each lookup first finds the type1 or type2
            // container and then the shared id_flowlayout inside it.
            final TagFlowLayout mFlowLayout = view.findViewById(R.id.type1).findViewById(R.id.id_flowlayout);
            final TagFlowLayout mFlowLayout2 = view.findViewById(R.id.type2).findViewById(R.id.id_flowlayout);
            final TextView good_type_text = view.findViewById(R.id.type_text);
            TextView good_type_name = view.findViewById(R.id.type2).findViewById(R.id.type_name);
            good_type_name.setText("餐类");

            TagAdapter<GoodsV3TypeModel> adapter2 = new TagAdapter<GoodsV3TypeModel>(mVals2) {
                @Override
                public View getView(FlowLayout parent, int position, GoodsV3TypeModel s) {
                    View v2 = LayoutInflater.from(getActivity()).inflate(R.layout.tv, null);
                    TextView tv2 = v2.findViewById(R.id.flowlayout_tv);
                    tv2.setText(s.specName);
                    return v2;
                }


                // On a meal-type pick, the summary and prices are cleared, the position is stored
                // and the match is recomputed. With no match the tips line is shown and the method
                // returns before super.onSelected.
                @Override
                public void onSelected(int position, View view) {
                    good_type_text.setText("");
                    price.setText("");
                    one_price.setText("");
                    postion2 = position;
                    changeBtStatus(selcet);
                    int skuindex = retunMatch(goodssku);
                    if (skuindex == -1) {
                        //数据不存在
                        selcet.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_unselect_bt));
                        tips.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        tips.setVisibility(View.GONE);
                        LogUtils.e("选择第:" + postion2 + "个");
                        //匹配成功
                        //显示提示
                        //餐类型(1:午+晚餐,2:午餐,3:晚餐,4:早餐,5:早中晚)
                        try {
                            // The summary is built from mealsType using the mapping in the comment
                            // above, and an unknown value leaves it blank. Example: mealsType "2",
                            // cycleNum "7", mealNum "7" gives "已选: 7天 午餐 共7餐".
                            if ("1".equals(goodssku.getJSONObject(skuindex).getString("mealsType"))) {
                                good_type_text.setText("已选: " + goodssku.getJSONObject(skuindex).getString("cycleNum") + "天 "
                                        + "午+晚餐" + " " + "共" + goodssku.getJSONObject(skuindex).getString("mealNum") + "餐");
                            } else if ("2".equals(goodssku.getJSONObject(skuindex).getString("mealsType"))) {
                                good_type_text.setText("已选: " + goodssku.getJSONObject(skuindex).getString("cycleNum") + "天 "
                                        + "午餐" + " " + "共" + goodssku.getJSONObject(skuindex).getString("mealNum") + "餐");
                            } else if ("3".equals(goodssku.getJSONObject(skuindex).getString("mealsType"))) {
                                good_type_text.setText("已选: " + goodssku.getJSONObject(skuindex).getString("cycleNum") + "天 "
                                        + "晚餐" + " " + "共" + goodssku.getJSONObject(skuindex).getString("mealNum") + "餐");
                            } else if ("4".equals(goodssku.getJSONObject(skuindex).getString("mealsType"))) {
                                good_type_text.setText("已选: " + goodssku.getJSONObject(skuindex).getString("cycleNum") + "天 "
                                        + "早餐" + " " + "共" + goodssku.getJSONObject(skuindex).getString("mealNum") + "餐");
                            } else if ("5".equals(goodssku.getJSONObject(skuindex).getString("mealsType"))) {
                                good_type_text.setText("已选: " + goodssku.getJSONObject(skuindex).getString("cycleNum") + "天 "
                                        + "早中晚餐" + " " + "共" + goodssku.getJSONObject(skuindex).getString("mealNum") + "餐");
                            } else {
                                good_type_text.setText("");
                            }
                            // Both prices pass through AmountUtils.v3_changeF2Y; if it or any
                            // lookup throws, the catch leaves the fields blank as cleared above.
                            price.setText("¥" + AmountUtils.v3_changeF2Y(goodssku.getJSONObject(skuindex).getString("goodsPrice")));
                            one_price.setText("单餐：¥" + AmountUtils.v3_changeF2Y(goodssku.getJSONObject(skuindex).getString("onePrice")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    super.onSelected(position, view);
                }

                // Clears postion2 only when the deselected tag is the stored one, so a deselect
                // event for another index does not wipe the current choice.
                @Override
                public void unSelected(int position, View view) {
                    if (position == postion2) {
                        postion2 = -1;
                    }
                    changeBtStatus(selcet);
                    super.unSelected(position, view);
                }
            };

            //绑定适配器
            TagAdapter<GoodsV3TypeModel> adapter = new TagAdapter<GoodsV3TypeModel>(mVals) {
                // Mirrors the meal-type adapter but writes postion1. The same match check and
                // summary text run, so picking in either row refreshes the shared summary and
                // prices.
                @Override
                public View getView(FlowLayout parent, int position, GoodsV3TypeModel s) {
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.tv, null);
                    TextView tv = v.findViewById(R.id.flowlayout_tv);
                    tv.setText(s.specName);
                    return v;
                }

                @Override
                public void onSelected(int position, View view) {
                    good_type_text.setText("");
                    price.setText("");
                    one_price.setText("");
                    postion1 = position;
                    changeBtStatus(selcet);
                    int skuindex = retunMatch(goodssku);
                    if (skuindex == -1) {
                        //数据不存在
                        selcet.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_unselect_bt));
                        tips.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        tips.setVisibility(View.GONE);
                        LogUtils.e("选择第:" + postion1 + "个");
                        //匹配成功
                        //显示提示
                        //餐类型(1:午+晚餐,2:午餐,3:晚餐,4:早餐,5:早中晚)
                        try {
                            if ("1".equals(goodssku.getJSONObject(skuindex).getString("mealsType"))) {
                                good_type_text.setText("已选: " + goodssku.getJSONObject(skuindex).getString("cycleNum") + "天 "
                                        + "午+晚餐" + " " + "共" + goodssku.getJSONObject(skuindex).getString("mealNum") + "餐");
                            } else if ("2".equals(goodssku.getJSONObject(skuindex).getString("mealsType"))) {
                                good_type_text.setText("已选: " + goodssku.getJSONObject(skuindex).getString("cycleNum") + "天 "
                                        + "午餐" + " " + "共" + goodssku.getJSONObject(skuindex).getString("mealNum") + "餐");
                            } else if ("3".equals(goodssku.getJSONObject(skuindex).getString("mealsType"))) {
                                good_type_text.setText("已选: " + goodssku.getJSONObject(skuindex).getString("cycleNum") + "天 "
                                        + "晚餐" + " " + "共" + goodssku.getJSONObject(skuindex).getString("mealNum") + "餐");
                            } else if ("4".equals(goodssku.getJSONObject(skuindex).getString("mealsType"))) {
                                good_type_text.setText("已选: " + goodssku.getJSONObject(skuindex).getString("cycleNum") + "天 "
                                        + "早餐" + " " + "共" + goodssku.getJSONObject(skuindex).getString("mealNum") + "餐");
                            } else if ("5".equals(goodssku.getJSONObject(skuindex).getString("mealsType"))) {
                                good_type_text.setText("已选: " + goodssku.getJSONObject(skuindex).getString("cycleNum") + "天 "
                                        + "早中晚餐" + " " + "共" + goodssku.getJSONObject(skuindex).getString("mealNum") + "餐");
                            } else {
                                good_type_text.setText("");
                            }

                            price.setText("¥" + AmountUtils.v3_changeF2Y(goodssku.getJSONObject(skuindex).getString("goodsPrice")));
                            one_price.setText("单餐：¥" + AmountUtils.v3_changeF2Y(goodssku.getJSONObject(skuindex).getString("onePrice")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    super.onSelected(position, view);
                }

                @Override
                public void unSelected(int position, View view) {
                    if (position == postion1) {
                        postion1 = -1;
                    }
                    changeBtStatus(selcet);
                    super.unSelected(position, view);

                }
            };


            // The close button is routed to this fragment's onClick, which recognises it by id
            // rather than by a stored field.
            view.findViewById(R.id.close).setOnClickListener(this);
            view.findViewById(R.id.type1).findViewById(R.id.type_tips).setVisibility(View.VISIBLE);
            mFlowLayout.setAdapter(adapter);
            // The first option of each row is preselected with setSelectedList(0), so the dialog
            // opens with a default combination instead of empty rows.
            mFlowLayout.getAdapter().setSelectedList(0);
            mFlowLayout2.setAdapter(adapter2);
            mFlowLayout2.getAdapter().setSelectedList(0);
        }
        //开始时间
        if (deliverDate == null || deliverDate.size() == 0) {
        } else {
            // Each date in yyyy-MM-dd form becomes "MM.dd", a line break and HelpUtils.getWeek of
            // the parsed date. On ParseException the label stays "" but is still added, so mVals3
            // indexes keep lining up with deliverDate for postion3.
            for (int i = 0; i < deliverDate.size(); i++) {
                String time = deliverDate.getString(i);
                String[] times = time.split("-");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String str = "";
                try {
                    str = times[1] + "." + times[2] + "\n" + HelpUtils.getWeek(sdf.parse(time));
                } catch (ParseException e) {
                    LogUtils.e(e.getMessage());
                    e.printStackTrace();
                }
                mVals3.add(str);
            }
            TextView type = view.findViewById(R.id.type3).findViewById(R.id.type_name);
            type.setText("开始时间");
            TagFlowLayout mFlowLayout3 = view.findViewById(R.id.type3).findViewById(R.id.id_flowlayout);
            view.findViewById(R.id.type3).findViewById(R.id.tips).setVisibility(View.VISIBLE);
            TagAdapter<String> adapter3 = new TagAdapter<String>(mVals3) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View v3 = LayoutInflater.from(getActivity()).inflate(R.layout.tv, null);
                    TextView tv3 = v3.findViewById(R.id.flowlayout_tv);
                    tv3.setText(s);
                    return v3;
                }

                // postion3 is stored and the button redrawn before the match check. A failed match
                // only greys the button and skips super.onSelected; the tips and summary are not
                // touched here.
                @Override
                public void onSelected(int position, View view) {
                    postion3 = position;
                    changeBtStatus(selcet);
                    LogUtils.e("onSelected:" + position);
                    int skuindex = retunMatch(goodssku);
                    if (skuindex == -1) {
                        //数据不存在
                        selcet.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_unselect_bt));
                        return;
                    } else {
                        LogUtils.e("选择第" + postion3 + "个");
                    }
                    super.onSelected(position, view);
                }

                @Override
                public void unSelected(int position, View view) {
                    if (position == postion3) {
                        postion3 = -1;
                    }
                    changeBtStatus(selcet);
                    super.unSelected(position, view);
                }
            };


            mFlowLayout3.setAdapter(adapter3);
            mFlowLayout3.getAdapter().setSelectedList(0);
        }

        // The dialog is sized to the full screen width and the height of its content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(DenisityUtil.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Toggles the mode from the adapter's current status. Entering edit mode clears the edit
        // selections first, and the status is flipped only after the labels change. Example:
        // status false shows 完成 and the delete bar, then becomes true.
        if (view == right_text) {
            if (adapter.getStatus()) {
                right_text.setText("编辑");
                changetoNoEditstatus();
            } else {
                right_text.setText("完成");
                adapter.unselectAllEdit();
                changetoEditstatus();
            }
            adapter.setStatus(!adapter.getStatus());
            adapter.notifyDataSetChanged();
        } else if (view == select_layout) {
            if (!adapter.getStatus()) {
                if (!adapter.isSelectAll()) {
                    adapter.selctAll();
                    select.setImageDrawable(getResources().getDrawable(R.drawable.shoppingcar_check));
                } else {
                    select.setImageDrawable(getResources().getDrawable(R.drawable.shoppingcar_uncheck));
                    adapter.unselectAll();
                }
            } else {
                if (!adapter.isSelectAllEdit()) {
                    adapter.selctAllEdit();
                    select.setImageDrawable(getResources().getDrawable(R.drawable.shoppingcar_check));
                } else {
                    select.setImageDrawable(getResources().getDrawable(R.drawable.shoppingcar_uncheck));
                    adapter.unselectAllEdit();
                }
            }
        } else if (view == commit) {
            // Delete mode: every row with select_edit set adds its goodsId and skuId to the list,
            // and the confirmation dialog opens with the count. Nothing happens when no row is
            // ticked.
            if (adapter.getStatus()) {
                //删除操作
                LogUtils.e("删除操作");
                list.clear();
                List<DeleteModel> mList = new ArrayList<>();
                if (adapter.getDatas().size() == 0) {


                } else {
                    for (int i = 0; i < adapter.getDatas().size(); i++) {
                        if (adapter.getDatas().get(i).select_edit) {
                            DeleteModel model = new DeleteModel();
                            model.goodsId = adapter.getDatas().get(i).goodsId;
                            model.skuId = adapter.getDatas().get(i).skuId;
                            mList.add(model);
                        }

                    }
                    if (mList.size() != 0) {
                        list.addAll(mList);
                        showDialog(mList.size() + "");
                    }
                }
            } else {
                //结算操作
                LogUtils.e("结算操作");
                // Checkout mode counts rows that are ticked and in stock. The counter starts at
                // -1, so the first counted row is 0, and that row's goodsType sets singeltype:
                // MUDTI gives true and SINGEL gives false. A later row of the other type shows the
                // separate-checkout toast and aborts. Example: MUDTI then SINGEL aborts; SINGEL
                // then SINGEL continues.
                if (adapter.getDatas().size() == 0) {

                } else {
                    //包装成json,单独提交第一套餐
                    JSONArray jsonArray = new JSONArray();
                    int select = -1;//表示勾选商品数量
                    boolean singeltype = true;
                    String deliveryStart = null;
                    for (int i = 0; i < adapter.getDatas().size(); i++) {
                        // deliveryStart ends up holding the deliverDate of the last counted row;
                        // it is sent only on the MUDTI path, where exactly one row is allowed.
                        if (adapter.getDatas().get(i).select && !adapter.getDatas().get(i).isNoStock) {
                            select++;
                            deliveryStart = adapter.getDatas().get(i).deliverDate;
                            //是否单套餐
                            if (adapter.MUDTI.equals(adapter.getDatas().get(i).goodsType) && select == 0) {
                                singeltype = true;
                            } else if (adapter.SINGEL.equals(adapter.getDatas().get(i).goodsType) && select == 0) {
                                singeltype = false;
                            } else if (adapter.MUDTI.equals(adapter.getDatas().get(i).goodsType)) {
                                if (singeltype == true) {

                                } else {
                                    ToastUtil.showShortToast(getActivity(), "孕周餐类型的商品需要单独结算");
                                    return;
                                }
                            } else if (adapter.SINGEL.equals(adapter.getDatas().get(i).goodsType) && singeltype == true) {
                                ToastUtil.showShortToast(getActivity(), "孕周餐类型的商品需要单独结算");
                                return;
                            }

                            JSONObject object = new JSONObject();
                            try {
                                object.put("goodsId", adapter.getDatas().get(i).goodsId);
                                object.put("skuId", adapter.getDatas().get(i).skuId);
                                object.put("buyNum", adapter.getDatas().get(i).buyNum);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            jsonArray.add(object);
                        }
                    }

                    //默认只有一个类型，此处是那个
                    if (singeltype == true) {
                        //是单独结算的，
                        if (jsonArray.size() == 1) {
                            // The MUDTI path submits only when exactly one row was collected, with
                            // cartBuy "1" and deliveryStart. More than one row shows a toast. Zero
                            // rows (nothing ticked, since singeltype starts true) does nothing.
                            JSONObject parmJSON = new JSONObject();
                            parmJSON.put("orderType", adapter.MUDTI);
                            parmJSON.put("buyGoodsList", jsonArray);
                            parmJSON.put("cartBuy", "1");
                            parmJSON.put("deliveryStart", deliveryStart);
                            LogUtils.e(parmJSON.toJSONString());
                            getPresenter().orderGoodsConfirmV3(getActivity(), String.valueOf(parmJSON));
                        } else if (jsonArray.size() > 1) {
                            ToastUtil.showShortToast(getActivity(), "暂不支持多套餐同时结算");
                        }
                    } else {
                        //非单独
                        if (jsonArray.size() == 0) {
                            // The SINGEL path submits every collected row in one order without
                            // deliveryStart; the reply is handled in handleMessage.
                            return;
                        }
                        JSONObject parmJSON = new JSONObject();
                        parmJSON.put("orderType", adapter.SINGEL);
                        parmJSON.put("buyGoodsList", jsonArray);
                        //标记购物车下单
                        parmJSON.put("cartBuy", "1");
                        LogUtils.e(parmJSON.toJSONString());
                        getPresenter().orderGoodsConfirmV3(getActivity(), String.valueOf(parmJSON));
                    }


                }
            }
        } else if (view == gotogo) {
            // The button on the empty-cart view opens the product search web page.
            SkipUtils.goToH5(getActivity(), "commodity/productSearch", "3");
        } else if (view.getId() == R.id.close) {
            dialog.dismiss();
        }
    }


    /**
     * Edit mode hides the message area and the arrow beside the bar, and relabels commit as
     * delete; changetoNoEditstatus restores both.
     */
    private void changetoEditstatus() {
        msg.setVisibility(View.GONE);
        right_jiesuan.setVisibility(View.GONE);
        commit.setText("删除");
    }

    private void changetoNoEditstatus() {
        msg.setVisibility(View.VISIBLE);
        right_jiesuan.setVisibility(View.VISIBLE);
        commit.setText("结算");
    }

    @Override
    public void setCheckStatus(boolean flag) {
        if (flag) {
            select.setImageDrawable(getResources().getDrawable(R.drawable.shoppingcar_check));
        } else {
            select.setImageDrawable(getResources().getDrawable(R.drawable.shoppingcar_uncheck));
        }
    }

    @Override
    public void updatePrice(String total, String real, int count) {

        // The total is converted with AmountUtils.v3_changeF2Y and shown with a ¥ prefix, and a
        // failed conversion keeps the old text. The commit label is set to 去结算 on every call.
        try {
            price.setText("¥ " + AmountUtils.v3_changeF2Y(total));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            double mdata = Double.parseDouble(real);
            Double mRealPrice = Double.valueOf(mdata);
        } catch (Exception e) {
        }
        commit.setText("去结算");
    }

    @Override
    public void updateGoods(String goodsId, String skuId, String num, String code) {
        // Builds the quantity-change body from the adapter's values, with buyNum and categoryCode
        // alongside the ids, and sends it to upGoodsNum as a JSON string.
        JSONObject object = new JSONObject();
        try {
            object.put("goodsId", goodsId);
            object.put("skuId", skuId);
            object.put("buyNum", num);
            object.put("categoryCode", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.e(object.toString());
        getPresenter().upGoodsNum(getActivity(), object.toString());
    }

    @Override
    public void showPopwindow() {
        // Requests the package detail for adapter.packageId; the spec dialog itself is built in
        // handleMessage from a 1103 reply.
        getPresenter().getnutritionPackageDetail_V3(getActivity(), adapter.packageId);
    }

    /**
     * 注册购物车广播
     */
    private void initboardcast() {
        // The receiver listens on the local broadcast manager only, so intents with this action
        // reach it only when they are sent through LocalBroadcastManager in the same process.
        recevier = new Myreceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.shoppingcart.action");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(recevier, intentFilter);
    }

    /**
     * 通知更新底部角标
     */
    private void updatebadgeview() {
        // A global (not local) broadcast with action "android.custome" and type "badgeview"; it is
        // sent on every cart reply and needs the fragment to be attached, since it goes through
        // getActivity.
        Intent badgeIntent = new Intent();
        badgeIntent.setAction("android.custome");
        badgeIntent.putExtra("type", "badgeview");
        getActivity().sendBroadcast(badgeIntent);
    }

    /**
     * The TDialog is built once with the items 取消 and 删除 and this fragment as listener; later
     * calls only replace the title with the new count. Example: name "3" gives "确认删除这3个商品?". Any
     * exception is logged and the dialog is not shown.
     */
    private void showDialog(String name) {
        try {
            if (mTDialog == null) {
                String[] items = {"取消", "删除"};
                String title = "确认删除这" + name + "个商品?";
                mTDialog = new TDialog(getActivity(), TDialog.Style.Center, items, title, "", ShoppingCarFragmentV3.this);
                mTDialog.setTitleTextColor(Color.parseColor("#1A1A1A"));
                mTDialog.setTitleTextSize(15);
                mTDialog.setItemTextColorAt(0, Color.parseColor("#1A1A1A"));
                mTDialog.setItemTextSizeAt(0, 15);
                mTDialog.setItemTextColorAt(1, getResources().getColor(R.color.new_status_color));
                mTDialog.setItemTextSizeAt(1, 15);
                mTDialog.setCancelable(false);
            } else {
                mTDialog.getTitleView().setText("确认删除这" + name + "个商品?");
            }
            mTDialog.show();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }


    @Override
    public void onItemClick(Object itemTitle, int position) {
        // Item index 1 sends a delete for everything collected in list, and the reply arrives as
        // message 1104. Index 0 only dismisses the dialog.
        if (position == 1) {
            //删除
            getPresenter().deleteShoppingCart(getActivity(), ChangeToJson(list));
        } else if (position == 0) {
            mTDialog.dismiss();
        }
    }

    /**
     * 删除购物车的json
     *
     * @param datas
     * @return
     */
    private String ChangeToJson(List<DeleteModel> datas) {
        // Produces an array of {goodsId, skuId} objects, one per model in order; an empty list
        // yields "[]".
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("goodsId", datas.get(i).goodsId);
                object.put("skuId", datas.get(i).skuId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            jsonArray.add(object);
        }
        LogUtils.e("购物车删除数据json:" + jsonArray.toString());
        return jsonArray.toString();
    }

    /**
     * Requires the host to be HomesActivity, because any other host throws ClassCastException; it
     * passes 2 to setStausColor on every visible reload.
     */
    private void changeColor() {
        ((HomesActivity) getActivity()).setStausColor(2);
    }

    //广播接收发送的消息
    private class Myreceiver extends BroadcastReceiver {

        /**
         * Intent type "1" deletes the single item named by goodsId and skuId, and type "2" adds
         * it. Type "3", any other type and a null intent do nothing. Results come back through the
         * presenter's messages.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("接收到广播");
            if (intent == null) {

            } else {
                String type = intent.getStringExtra("type");
                if ("1".equals(type)) {//从购物车删除
                    String goodsId = intent.getStringExtra("goodsId");
                    String skuId = intent.getStringExtra("skuId");
                    DeleteModel model = new DeleteModel();
                    model.goodsId = goodsId;
                    model.skuId = skuId;
                    List<DeleteModel> deleteModels = new ArrayList<>();
                    deleteModels.add(model);
                    getPresenter().deleteShoppingCart(getActivity(), ChangeToJson(deleteModels));
                } else if ("2".equals(type)) {//添加到购物车

                    String goodsId = intent.getStringExtra("goodsId");
                    String skuId = intent.getStringExtra("skuId");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("goodsId", goodsId);
                        object.put("skuId", skuId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.e(object.toString());
                    getPresenter().addShoppingCart(getActivity(), object.toString());
                } else if ("3".equals(type)) {

                }
            }
        }
    }

    /**
     * Adapter callback that takes no action in this fragment; package changes go through the spec
     * dialog's confirm button instead.
     */
    @Override
    public void resetMutil(String packageId, String goodsName, String goodsImg, String deliveryWeek, String deliveryWeekName, String rebuyTip) {

    }
}
