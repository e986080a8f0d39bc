/*
 * Runs a two-pane goods catalogue: a left list of category titles and a right list of goods with
 * sticky headers, both filled from one presenter response. Presenter results come back through
 * handleMessage by message code. The GOODS code rebuilds both lists, and FAIL shows a retry panel.
 * Code 1103 opens a bottom dialog where the user picks a cycle, a meal type and a start date, held
 * in postion1–3 and matched against the SKU list. Code 1104 reports an add-to-cart result, which
 * triggers a badge broadcast and a flying-icon animation. Scrolling the right list moves the left
 * highlight, and tapping a left row scrolls the right list by an estimated pixel distance.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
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
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.Model.GoodsItem;
import cn.obvivex.pregnant.Home.Model.HomeFragmentModel;
import cn.obvivex.pregnant.Home.Presenter.HomeFragmentPresenter;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.adapter.GoodListAdapterV2;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类列表页
 */

public class GoodsFragment_V2 extends MvpFragment<HomeFragmentPresenter> implements View.OnClickListener, GoodListAdapterV2.GoodListAdapterInterface {
    private TextView title;
    private LinearLayout content;
    private RelativeLayout net_error;
    private RecyclerView left_recycler;
    private RecyclerView right_recycler;
    private GoodListAdapterV2 rightadapter;
    private StickyRecyclerHeadersDecoration opStickyHeadersItemDecoration;
    /**
     * Message codes for the goods-list request. GOODS is 1 << 12 = 4096, and FAIL ORs in 1 to give
     * 4097, so the two codes differ only in the lowest bit.
     */
    public static int GOODS = 1 << 12;
    public static int FAIL = 1 << 12 | 1;
    private LeftAdapter leftadapter;
    public static boolean is_getting_datas = false;
    private ImageView imgimg;
    private Myreceiver recevier;
    private RelativeLayout search_layout;
    private TextView doctor_title;
    private TextView doctor_more;
    /**
     * These three lists back the dialog's three TagAdapters. mVals holds CYCLE_NUM specs, mVals2
     * holds MEALS_TYPE specs and mVals3 holds the formatted date labels. showDialog clears all
     * three before refilling them, because the same list objects are reused across dialogs.
     */
    private List<GoodsV3TypeModel> mVals = new ArrayList<>();
    private List<GoodsV3TypeModel> mVals2 = new ArrayList<>();
    private List<String> mVals3 = new ArrayList<>();
    /**
     * These hold the selected tag index in the cycle, meal-type and start-date groups, in that
     * order, and -1 means nothing is selected. changeBtStatus and retunMatch read them, so each
     * group's onSelected and unSelected must keep them current.
     */
    private int postion1 = -1;
    private int postion2 = -1;
    private int postion3 = -1;
    /**
     * Holds the right list's first visible position, or the target position of a left-row tap. It
     * stays -1 until the first scroll or tap, and while it is -1 handlelist resets both lists to
     * the top after loading.
     */
    private int firstItemPosition_index = -1;
    /**
     * Created lazily by showDialog on the first response that has spec groups, then reused for
     * later dialogs. It is dismissed by the close button or by an add-to-cart response.
     */
    private Dialog dialog = null;

    /**
     * Shared click handler. The error panel retries the goods request, and the dialog's close
     * button dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == net_error) {
            getdatas();
        } else if (v.getId() == R.id.close) {
            dialog.dismiss();
        }
    }

    @Override
    protected HomeFragmentPresenter bindPresenter() {
        return new HomeFragmentPresenter(this, new HomeFragmentModel());
    }

    /**
     * Returns the index of the first SKU whose specIds string contains both the selected cycle id
     * and the selected meal-type id, or -1. The test is String.contains on the whole string. For
     * example, specIds "3,7" matches cycle id "3" and meal id "7". The start date takes no part in
     * the match.
     */
    private int retunMatch(JSONArray saleNutritionGoodsVos) {
        // Both spec groups need a selection before a match is attempted, so these guards also keep
        // mVals.get and mVals2.get away from index -1.
        if (postion1 == -1) return -1;
        if (postion2 == -1) return -1;
        if (saleNutritionGoodsVos == null || saleNutritionGoodsVos.size() == 0)
            return -1;

        for (int i = 0; i < saleNutritionGoodsVos.size(); i++) {
            String specIds = saleNutritionGoodsVos.getJSONObject(i).getString("specIds");
            String one = mVals.get(postion1).id;
            String two = mVals2.get(postion2).id;
            if (specIds.contains(one) && specIds.contains(two)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The button gets the "selected" drawable only when all three groups have a selection. It says
     * nothing about whether a matching SKU exists; the onSelected handlers check that separately.
     */
    private void changeBtStatus(Button select) {
        if (postion1 == -1 || postion2 == -1 || postion3 == -1) {
            select.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_unselect_bt));
        } else {
            select.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_select_bt));
        }
    }

    /**
     * Builds and shows the spec-choice dialog from a package-detail JSON string. The response's
     * data object supplies goodsSpecs (the spec tags), deliverDate (the start dates) and
     * saleNutritionGoodsVos (the SKUs). Each tag listener and the select button capture these
     * arrays, so the SKUs stay bound to this particular dialog.
     */
    private void showDialog(String obj) {
        JSONObject json = JSON.parseObject(obj);
        JSONObject data = json.getJSONObject("data");
        // With no data object the method returns before touching any state, so the previous
        // selections and lists are left intact.
        if (data == null) return;
        mVals.clear();
        mVals2.clear();
        mVals3.clear();
        // Resets all three selections before any adapter is attached. A preselection made later
        // then starts from a clean state.
        postion1 = postion2 = postion3 = -1;
        JSONArray goodsSpecs = data.getJSONArray("goodsSpecs");
        JSONArray deliverDate = data.getJSONArray("deliverDate");
        JSONArray saleNutritionGoodsVos = data.getJSONArray("saleNutritionGoodsVos");
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.v3_choose_pop_layout, null);
        TextView price = (TextView) inflate.findViewById(R.id.price);
        TextView one_price = (TextView) inflate.findViewById(R.id.one_price);
        TextView tips = (TextView) inflate.findViewById(R.id.tips);
        Button selcet = (Button) inflate.findViewById(R.id.select);
        ImageView img = (ImageView) inflate.findViewById(R.id.img);
        // The image and the title come from fields on the right adapter rather than from this
        // response.
        BitMapUtils.loadRoundImg(getActivity(), img, "http://203.0.113.10:88/fespWeb/" + rightadapter.goodsImg, 10);
        ((TextView) inflate.findViewById(R.id.title)).setText(rightadapter.goodName);
        // Adds to the cart only when a SKU matches and all three groups have a selection. goodsId
        // and skuId come from the matched SKU, and the category code comes from the right adapter.
        // The date is the raw deliverDate string at postion3, not its formatted label, and the
        // quantity is always "1".
        selcet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int returnposition = retunMatch(saleNutritionGoodsVos);
                if (returnposition == -1) return;
                if (postion1 == -1) return;
                if (postion2 == -1) return;
                if (postion3 == -1) return;
                getPresenter().addGoodsNew(GoodsFragment_V2.this.getActivity(),
                        saleNutritionGoodsVos.getJSONObject(returnposition).getString("goodsId"),
                        saleNutritionGoodsVos.getJSONObject(returnposition).getString("skuId"),
                        rightadapter.code,
                        deliverDate.getString(postion3), "1");
            }
        });
        //餐类
        if (goodsSpecs != null && goodsSpecs.size() != 0) {
            // The dialog can't be cancelled with back or an outside touch, so the close button and
            // the 1104 response are the only dismiss paths in this class. It is built only when
            // the response has spec groups.
            if (dialog == null) {
                dialog = new Dialog(GoodsFragment_V2.this.getActivity(), R.style.simpleDialogStyle);
                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }

            // Specs are sorted into the two groups by specCode. Any other specCode is skipped, so
            // neither group gets a tag for it.
            for (int i = 0; i < goodsSpecs.size(); i++) {
                JSONObject jsonObject = goodsSpecs.getJSONObject(i);
                if ("CYCLE_NUM".equals(jsonObject.getString("specCode"))) {
                    //周期类
                    GoodsV3TypeModel jj = JSONObject.toJavaObject(jsonObject, GoodsV3TypeModel.class);
                    mVals.add(jj);
                } else if ("MEALS_TYPE".equals(jsonObject.getString("specCode"))) {
                    GoodsV3TypeModel jj = JSONObject.toJavaObject(jsonObject, GoodsV3TypeModel.class);
                    mVals2.add(jj);
                }
            }
            // Both included layouts contain an id_flowlayout. Searching inside type1 or type2
            // first picks out the right one.
            TagFlowLayout mFlowLayout1 = (TagFlowLayout) inflate.findViewById(R.id.type1).findViewById(R.id.id_flowlayout);
            TagFlowLayout mFlowLayout2 = (TagFlowLayout) inflate.findViewById(R.id.type2).findViewById(R.id.id_flowlayout);
            TextView type_text = (TextView) inflate.findViewById(R.id.type_text);
            ((TextView) inflate.findViewById(R.id.type2).findViewById(R.id.type_name)).setText("餐类");
            // This effectively-final alias lets the anonymous adapters below use the button.
            final Button select = selcet;
            // Tag adapter for the meal-type group. Every selection recomputes the SKU match and
            // redraws the summary, the total price and the per-meal price.
            TagAdapter<GoodsV3TypeModel> adapter = new TagAdapter<GoodsV3TypeModel>(mVals2) {
                @Override
                public View getView(FlowLayout parent, int position, GoodsV3TypeModel s) {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.tv, null);
                    TextView flowlayout_tv = (TextView) inflate.findViewById(R.id.flowlayout_tv);
                    flowlayout_tv.setText(s.specName);
                    return inflate;
                }

                @Override
                public void onSelected(int position, View view) {
                    type_text.setText("");
                    price.setText("");
                    one_price.setText("");
                    postion2 = position;
                    changeBtStatus(select);
                    int returnposition = retunMatch(saleNutritionGoodsVos);
                    if (returnposition == -1) {
                        select.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_unselect_bt));
                        tips.setVisibility(View.VISIBLE);
                        return;
                    }
                    tips.setVisibility(View.GONE);
                    LogUtils.e("选择的规格:" + returnposition);
                    try {
                        // mealsType codes "1" to "5" each choose a meal label, and any other value
                        // leaves the summary empty. The text also carries cycleNum days and
                        // mealNum meals from the matched SKU.
                        if ("1".equals(saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealsType"))) {
                            type_text.setText("已选: " + saleNutritionGoodsVos.getJSONObject(returnposition).getString("cycleNum") + "天 午+晚餐" + " 共" + saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealNum") + "餐");
                        } else if ("2".equals(saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealsType"))) {
                            type_text.setText("已选: " + saleNutritionGoodsVos.getJSONObject(returnposition).getString("cycleNum") + "天 午餐" + " 共" + saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealNum") + "餐");
                        } else if ("3".equals(saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealsType"))) {
                            type_text.setText("已选: " + saleNutritionGoodsVos.getJSONObject(returnposition).getString("cycleNum") + "天 晚餐" + " 共" + saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealNum") + "餐");
                        } else if ("4".equals(saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealsType"))) {
                            type_text.setText("已选: " + saleNutritionGoodsVos.getJSONObject(returnposition).getString("cycleNum") + "天 早餐" + " 共" + saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealNum") + "餐");
                        } else if ("5".equals(saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealsType"))) {
                            type_text.setText("已选: " + saleNutritionGoodsVos.getJSONObject(returnposition).getString("cycleNum") + "天 早中晚餐" + " 共" + saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealNum") + "餐");
                        } else {
                            type_text.setText("");
                        }
                        price.setText("¥" + AmountUtils.v3_changeF2Y(saleNutritionGoodsVos.getJSONObject(returnposition).getString("goodsPrice")));
                        one_price.setText("单餐：¥" + AmountUtils.v3_changeF2Y(saleNutritionGoodsVos.getJSONObject(returnposition).getString("onePrice")));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    super.onSelected(position, view);
                }

                @Override
                public void unSelected(int position, View view) {
                    if (position == postion2) postion2 = -1;
                    changeBtStatus(select);
                    super.unSelected(position, view);
                }
            };
            // Tag adapter for the cycle group. It works like the meal-type adapter but writes
            // postion1.
            TagAdapter<GoodsV3TypeModel> adapter1 = new TagAdapter<GoodsV3TypeModel>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, GoodsV3TypeModel s) {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.tv, null);
                    TextView flowlayout_tv = (TextView) inflate.findViewById(R.id.flowlayout_tv);
                    flowlayout_tv.setText(s.specName);
                    return inflate;
                }

                @Override
                public void onSelected(int position, View view) {
                    type_text.setText("");
                    price.setText("");
                    one_price.setText("");
                    postion1 = position;
                    changeBtStatus(select);
                    int returnposition = retunMatch(saleNutritionGoodsVos);
                    if (returnposition == -1) {
                        select.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_unselect_bt));
                        tips.setVisibility(View.VISIBLE);
                        return;
                    }
                    tips.setVisibility(View.GONE);
                    LogUtils.e("选择的规格:" + returnposition);
                    try {
                        if ("1".equals(saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealsType"))) {
                            type_text.setText("已选: " + saleNutritionGoodsVos.getJSONObject(returnposition).getString("cycleNum") + "天 午+晚餐" + " 共" + saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealNum") + "餐");
                        } else if ("2".equals(saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealsType"))) {
                            type_text.setText("已选: " + saleNutritionGoodsVos.getJSONObject(returnposition).getString("cycleNum") + "天 午餐" + " 共" + saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealNum") + "餐");
                        } else if ("3".equals(saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealsType"))) {
                            type_text.setText("已选: " + saleNutritionGoodsVos.getJSONObject(returnposition).getString("cycleNum") + "天 晚餐" + " 共" + saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealNum") + "餐");
                        } else if ("4".equals(saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealsType"))) {
                            type_text.setText("已选: " + saleNutritionGoodsVos.getJSONObject(returnposition).getString("cycleNum") + "天 早餐" + " 共" + saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealNum") + "餐");
                        } else if ("5".equals(saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealsType"))) {
                            type_text.setText("已选: " + saleNutritionGoodsVos.getJSONObject(returnposition).getString("cycleNum") + "天 早中晚餐" + " 共" + saleNutritionGoodsVos.getJSONObject(returnposition).getString("mealNum") + "餐");
                        } else {
                            type_text.setText("");
                        }
                        price.setText("¥" + AmountUtils.v3_changeF2Y(saleNutritionGoodsVos.getJSONObject(returnposition).getString("goodsPrice")));
                        one_price.setText("单餐：¥" + AmountUtils.v3_changeF2Y(saleNutritionGoodsVos.getJSONObject(returnposition).getString("onePrice")));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    super.onSelected(position, view);
                }

                @Override
                public void unSelected(int position, View view) {
                    if (position == postion1) postion1 = -1;
                    changeBtStatus(select);
                    super.unSelected(position, view);
                }
            };
            // The close button is routed to the fragment's onClick, which dismisses the shared
            // dialog.
            inflate.findViewById(R.id.close).setOnClickListener(this);
            inflate.findViewById(R.id.type1).findViewById(R.id.type_tips).setVisibility(View.VISIBLE);
            // Each adapter is attached before setSelectedList(0), so both groups open with their
            // first tag preselected.
            mFlowLayout1.setAdapter(adapter1);
            adapter1.setSelectedList(0);
            mFlowLayout2.setAdapter(adapter);
            adapter.setSelectedList(0);
        }


        //开始时间
        if (deliverDate != null && deliverDate.size() != 0) {
            // Each date is expected as yyyy-MM-dd. Split on "-", parts 1 and 2 become "MM.dd",
            // followed by a newline and the weekday from HelpUtils.getWeek.
            for (int i = 0; i < deliverDate.size(); i++) {
                String dateString = deliverDate.getString(i);
                String[] split = dateString.split("-");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String week = "";
                // If parsing fails the label stays empty but is still added. mVals3 therefore
                // keeps the same indexes as deliverDate, and postion3 can index both.
                try {
                    week = split[1] + "." + split[2] + "\n" + HelpUtils.getWeek(sdf.parse(dateString));
                } catch (ParseException e) {
                    LogUtils.e(e.getMessage());
                    e.printStackTrace();
                }
                mVals3.add(week);
            }
            ((TextView) inflate.findViewById(R.id.type3).findViewById(R.id.type_name)).setText("开始时间");
            TagFlowLayout mFlowLayout3 = (TagFlowLayout) inflate.findViewById(R.id.type3).findViewById(R.id.id_flowlayout);
            inflate.findViewById(R.id.type3).findViewById(R.id.tips).setVisibility(View.VISIBLE);
            final Button select2 = selcet;
            // Tag adapter for the start-date group. Selecting a tag records postion3 and updates
            // the button, but leaves the summary and prices alone.
            TagAdapter<String> adapter2 = new TagAdapter<String>(mVals3) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.tv, null);
                    TextView flowlayout_tv = (TextView) inflate.findViewById(R.id.flowlayout_tv);
                    flowlayout_tv.setText(s);
                    return inflate;
                }

                @Override
                public void onSelected(int position, View view) {
                    LogUtils.e("position:" + position);
                    postion3 = position;
                    changeBtStatus(select2);
                    LogUtils.e("onSelected:" + position);
                    int returnposition = retunMatch(saleNutritionGoodsVos);
                    // Without a matching SKU the button is forced to the "unselected" drawable,
                    // even though changeBtStatus may just have set it, and super.onSelected is
                    // skipped.
                    if (returnposition == -1) {
                        select2.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_unselect_bt));
                        return;
                    }
                    super.onSelected(position, view);
                }

                @Override
                public void unSelected(int position, View view) {
                    if (position == postion3) postion3 = -1;
                    changeBtStatus(select2);
                    super.unSelected(position, view);
                }
            };
            mFlowLayout3.setAdapter(adapter2);
            adapter2.setSelectedList(0);
        }


        // If no spec group has ever created the dialog, nothing is shown. The content is sized to
        // the full screen width with wrapped height.
        if (dialog == null) return;
        dialog.setContentView(inflate, new ViewGroup.LayoutParams(DenisityUtil.getScreenWidth(GoodsFragment_V2.this.getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Wires both lists and the sticky headers, adds the scroll sync to the left highlight, and
     * registers the local cart receiver. All of this runs before any data arrives.
     */
    @Override
    protected void initContentView(View v) {
        title = (TextView) v.findViewById(R.id.title);
        content = (LinearLayout) v.findViewById(R.id.content);
        net_error = (RelativeLayout) v.findViewById(R.id.net_error);
        net_error.setOnClickListener(this);

        left_recycler = (RecyclerView) v.findViewById(R.id.left_recycler);
        // The left list shows one row per category, and its adapter keeps its own copy of the
        // category beans.
        left_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        leftadapter = new LeftAdapter(getActivity());
        left_recycler.setAdapter(leftadapter);

        right_recycler = (RecyclerView) v.findViewById(R.id.right_recycler);
        // The manager set here is replaced three lines below. The later vertical
        // LinearLayoutManager is the one the scroll code casts and queries.
        right_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        right_recycler.setLayoutManager(manager);
        search_layout = (RelativeLayout) v.findViewById(R.id.search_layout);
        doctor_title = (TextView) v.findViewById(R.id.doctor_title);
        doctor_more = (TextView) v.findViewById(R.id.doctor_more);

        rightadapter = new GoodListAdapterV2(getActivity());
        rightadapter.setInterface(this);
        right_recycler.setAdapter(rightadapter);
        // The sticky headers are drawn from the right adapter.
        opStickyHeadersItemDecoration = new StickyRecyclerHeadersDecoration(rightadapter);
        right_recycler.addItemDecoration(opStickyHeadersItemDecoration);

        // The decoration caches header views. Invalidating it on every full data change keeps the
        // headers matched to the new items.
        rightadapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                opStickyHeadersItemDecoration.invalidateHeaders();
            }
        });

        // Keeps the left highlight on the category of the item at the top of the right list. If
        // that item is last, or the next item is in the same category, its own category is
        // highlighted. Otherwise the top of the first item view, converted to dp, is compared
        // against -9999: below that the next item's category wins, otherwise the current one
        // stays.
        right_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Records the scroll position, so a later reload in handlelist won't jump back to
                // the top.
                firstItemPosition_index = firstItemPosition;
                GoodsItem dataBypostion = rightadapter.getDataBypostion(firstItemPosition);
                int currentposition_index = dataBypostion.index;
                if (firstItemPosition == rightadapter.getDatas().size() - 1) {
                    changePage(currentposition_index);
                    return;
                } else {
                    GoodsItem dataBypostion2 = rightadapter.getDataBypostion(firstItemPosition + 1);
                    int currentposition_index2 = dataBypostion2.index;
                    if (currentposition_index == currentposition_index2) {
                        changePage(currentposition_index);
                    } else {
                        View firstItemView = layoutManager.findViewByPosition(firstItemPosition);
                        if (DenisityUtil.px2dip(getActivity(), firstItemView.getTop()) < -9999) {
                            changePage(currentposition_index2);
                        } else {
                            changePage(currentposition_index);
                        }

                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        imgimg = (ImageView) v.findViewById(R.id.imgimg);
        initboardcast();
    }

    /**
     * Adapter callback that requests the package detail for the right adapter's packageId. The
     * reply is handled in handleMessage under code 1103, which opens the dialog.
     */
    @Override
    public void showPopwindow() {
        getPresenter().getnutritionPackageDetail_V3(getActivity(), rightadapter.packageId);
    }

    /**
     * Flies a plus icon from the tapped item view to the badge of the main tab bar's third child,
     * which sits under HomesActivity's root_layout. Both points are window coordinates. For
     * example, an item at (40, 900) and a badge at (600, 1800) give translationX 560 and
     * translationY 900. X moves linearly while Y accelerates, so the path curves. The host
     * activity must be a HomesActivity.
     */
    public void addAnimation() {
        View add_view = rightadapter.move_view;
        ImageView iv = new ImageView(add_view.getContext());
        iv.setBackgroundResource(R.drawable.plus);
        //获取当前点击item的位置
        int[] currentposition = new int[2];
        //将item的View的位置存放在int数组里
        add_view.getLocationInWindow(currentposition);
        //加号组件的位置
        final int[] add_shoppping_location = new int[2];
        MainNavigateTabBar mainTabBar = (MainNavigateTabBar) ((HomesActivity) getActivity()).findViewById(R.id.mainTabBar);
        View add_shoppping = mainTabBar.getChildAt(2).findViewById(R.id.badgeview);
        add_shoppping.getLocationInWindow(add_shoppping_location);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(add_view.getWidth(), add_view.getHeight());
        params.leftMargin = currentposition[0];
        // Window y includes the status bar, so its height is subtracted to place the icon inside
        // root_layout.
        params.topMargin = currentposition[1] - HelpUtils.getStatusBarHeight(getActivity());
        RelativeLayout root_layout = (RelativeLayout) ((HomesActivity) getActivity()).findViewById(R.id.root_layout);
        root_layout.addView(iv, params);
        //平移到购物车图标的位置
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(iv, "translationX", add_shoppping_location[0] - currentposition[0]);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(iv, "translationY", add_shoppping_location[1] - currentposition[1]);
        animatorX.setInterpolator(new LinearInterpolator());
        animatorY.setInterpolator(new AccelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(500).start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the temporary icon when the animation ends, so repeated adds don't leave
                // icons behind.
                root_layout.removeView(iv);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Scrolls the right list to the first item of a category by estimating pixel offsets instead
     * of measuring views. Each category header counts as distance_50 and each item as
     * distance_100. When the first category is an empty placeholder, its row counts as
     * distance_150. The method computes the offset of the current top item and the offset of the
     * target item, then scrolls by the difference plus the first view's top.
     */
    private void srollToIndex(int index_position) {
        int srolltoPostion = -1;
        int srollfromHeight = 0;
        int srolltoHeight = 0;
        //找到要scrollto的postion
        for (int i = 0; i < rightadapter.getDatas().size(); i++) {
            // index_position is the left row number. It equals GoodsItem.index because handlelist
            // tags each item with its category's position in the list.
            if (index_position == ((GoodsItem) rightadapter.getDatas().get(i)).index) {
                srolltoPostion = i;
                break;
            }
        }
        firstItemPosition_index = srolltoPostion;
        //sroll from item
        int firstItemPosition = ((LinearLayoutManager) right_recycler.getLayoutManager()).findFirstVisibleItemPosition();
        View firstItemView = ((LinearLayoutManager) right_recycler.getLayoutManager()).findViewByPosition(firstItemPosition);
        //当前滑动位置之前的item 的index
        int current_View_index = ((GoodsItem) rightadapter.getDatas().get(firstItemPosition)).index;
        int px4 = getResources().getDimensionPixelSize(R.dimen.distance_50);
        // The header count for the current position uses <= on its category index, so category 1
        // adds two headers.
        for (int i = 0; i <= current_View_index; i++) {
            srollfromHeight = srollfromHeight + px4;
        }
        //加上title位移
        px4 = getResources().getDimensionPixelSize(R.dimen.distance_100);
        //首个分类为空时首项高度不同
        if (((GoodsItem) rightadapter.getDatas().get(0)).isRecommandempty) {
            if (firstItemPosition != 0) {
                srollfromHeight = srollfromHeight + firstItemPosition * px4 - px4 + getResources().getDimensionPixelSize(R.dimen.distance_150);
            }
        } else {
            srollfromHeight = srollfromHeight + firstItemPosition * px4;
        }
        px4 = getResources().getDimensionPixelSize(R.dimen.distance_50);
        //sroll to item
        for (int i = 0; i < index_position; i++) {
            srolltoHeight = srolltoHeight + px4;
        }
        px4 = getResources().getDimensionPixelSize(R.dimen.distance_100);
        if (((GoodsItem) rightadapter.getDatas().get(0)).isRecommandempty) {
            if (srolltoPostion != 0) {
                srolltoHeight = srolltoHeight + srolltoPostion * px4 - px4 + getResources().getDimensionPixelSize(R.dimen.distance_150);
            }
        } else {
            srolltoHeight = srolltoHeight + srolltoPostion * px4;
        }
        LogUtils.e("height:" + DenisityUtil.px2dip(getActivity(), srollfromHeight));
        LogUtils.e("srolltoHeight:" + DenisityUtil.px2dip(getActivity(), srolltoHeight));
        // Worked example with distance_50 = 50px and distance_100 = 100px and no placeholder. The
        // top is at position 3 in category 1, so the current offset is 2*50 + 3*100 = 400. The
        // target is position 5 in category 2, so the target offset is 2*50 + 5*100 = 600. The list
        // scrolls by 200 plus the first view's top. Equal offsets cause no scroll.
        if (srolltoHeight > srollfromHeight) {
            right_recycler.scrollBy(0, srolltoHeight - srollfromHeight + firstItemView.getTop());
        } else if (srolltoHeight < srollfromHeight) {
            right_recycler.scrollBy(0, -(srollfromHeight - srolltoHeight) + firstItemView.getTop());
        }
    }

    /**
     * When the fragment resumes while visible to the user, it refetches the goods and sets the
     * host's status-bar color.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            LogUtils.e("GoodsFragment_V2  可见");
            getdatas();
            changeColor();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils.e("GoodsFragment_V2  可见");
            getdatas();
            changeColor();
        }
    }

    private void getdatas() {
        getPresenter().getGoods_V2(getActivity());
    }

    /**
     * Dispatches presenter results by message code. GOODS fills the banner and both lists, and
     * FAIL swaps in the retry panel. Code 1103 opens the spec dialog. Code 1104 closes the dialog
     * and either shows the server message or, on code 0, updates the badge and plays the
     * animation.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == GOODS) {
            net_error.setVisibility(View.INVISIBLE);
            content.setVisibility(View.VISIBLE);
            String obj = (String) msg.obj;
            JSONObject json = null;
            try {
                json = JSON.parseObject(obj);
                JSONObject data = json.getJSONObject("data");
                // Without a data object the content panel stays visible, but nothing in it is
                // refreshed.
                if (data == null) return;
                final String moreUrl = data.getString("moreUrl");
                final String imgUrl = data.getString("imgUrl");
                BitMapUtils.loadRoundImgDi(getActivity(), imgimg, "http://203.0.113.10:88/fespWeb/" + imgUrl, 0);
                imgimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SkipUtils.goToH5(GoodsFragment_V2.this.getActivity(), moreUrl, "1");
                    }
                });
                search_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener reads moreUrl from data when clicked, while the banner
                        // listener uses the value captured when the message arrived.
                        SkipUtils.goToH5(GoodsFragment_V2.this.getActivity(), data.getString("moreUrl"), "1");

                    }
                });
                if (data != null) {
                    JSONArray list = data.getJSONArray("list");
                    handlelist(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msg.what == FAIL) {
            net_error.setVisibility(View.VISIBLE);
            content.setVisibility(View.INVISIBLE);
        } else if (1103 == msg.what) {
            showDialog((String) msg.obj);
        } else if (msg.what == 1104) {
            JSONObject jsonObject = JSON.parseObject((String) msg.obj);
            if (dialog != null)
                dialog.dismiss();
            // Any non-zero code counts as failure. The dialog has already been dismissed at this
            // point, so the user sees only the toast.
            if (jsonObject.getIntValue("code") != 0) {
                ToastUtil.showShortToast(getActivity(), jsonObject.getString("message"));
                return;
            }
            updatebadgeview();
            addAnimation();
        }
    }

    /**
     * Builds one LeftBean per category and flattens all categories' goods into a single right-hand
     * list. The left row and the right items share one index per category. Only the first category
     * gets a placeholder item when it has no goods, so a later empty category has a left row but
     * no right items. An empty or missing list leaves both lists as they were.
     */
    private void handlelist(JSONArray list) {
        if (list == null || list.size() == 0) return;
        List<LeftBean> leftlist = new ArrayList();
        List<GoodsItem> datas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = list.getJSONObject(i);
            LeftBean bean = new LeftBean();
            bean.title = jsonObject.getString("title");
            bean.url = jsonObject.getString("moreUrl");
            String code = jsonObject.getString("code");
            bean.code = code;
            String type = jsonObject.getString("type");
            bean.type = type;
            JSONArray data = jsonObject.getJSONArray("data");

            if (i == 0) {
                if (data == null || data.size() == 0) {
                    List<GoodsItem> recomenddatas_null = new ArrayList<>();
                    GoodsItem goodsItem = new GoodsItem();
                    goodsItem.isRecommandempty = true;
                    goodsItem.title = bean.title;
                    goodsItem.index = i;
                    goodsItem.imgUrl = list.getJSONObject(i).getString("imgUrl");
                    recomenddatas_null.add(goodsItem);
                    bean.datas.addAll(recomenddatas_null);
                }
            }

            if (data != null && data.size() != 0) {
                List<GoodsItem> listDatas = getListDatas(data, jsonObject.getString("code"), jsonObject.getString("type"), jsonObject.getString("title"), jsonObject.getString("moreUrl"), i);
                bean.datas.addAll(listDatas);
            }
            // The right list is the categories' items concatenated in order. This order is what
            // the scroll sync and the height estimate in srollToIndex rely on.
            datas.addAll(bean.datas);
            leftlist.add(bean);
        }
        leftadapter.setList(leftlist);
        leftadapter.notifyDataSetChanged();
        rightadapter.addDatas(datas);
        rightadapter.notifyDataSetChanged();
        opStickyHeadersItemDecoration.invalidateHeaders();
        // Only before the user has scrolled or tapped does a reload reset both lists to the top
        // and highlight category 0.
        if (firstItemPosition_index == -1) {
            right_recycler.scrollToPosition(0);
            left_recycler.scrollToPosition(0);
            changePage(0);
        }
    }


    /**
     * Sends a global broadcast, not a local one, with action "android.custome" and type
     * "badgeview".
     */
    private void updatebadgeview() {
        Intent intent = new Intent();
        intent.setAction("android.custome");
        intent.putExtra("type", "badgeview");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Moves the highlight to one left row and rebinds the whole left list, so the old row loses
     * its styling.
     */
    private void changePage(int index) {
        leftadapter.select(index);
        leftadapter.notifyDataSetChanged();
    }

    /**
     * Converts one category's raw goods into GoodsItems. Each item copies its own fields and is
     * tagged with the category's code, type, title, moreUrl and index. index_first is set only for
     * category 0.
     */
    private List<GoodsItem> getListDatas(JSONArray data, String code, String type, String title, String moreUrl, int index) {
        List<GoodsItem> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            GoodsItem bean = new GoodsItem();
            bean.id = data.getJSONObject(i).getString("id");
            bean.skuId = data.getJSONObject(i).getString("skuId");
            bean.goodsName = data.getJSONObject(i).getString("goodsName");
            bean.goodsImg = data.getJSONObject(i).getString("goodsImg");
            bean.goodsPrice = data.getJSONObject(i).getString("goodsPrice");
            bean.activityPrice = data.getJSONObject(i).getString("activityPrice");
            bean.soldNum = data.getJSONObject(i).getString("soldNum");
            bean.contentId = data.getJSONObject(i).getString("contentId");
            bean.goodsType = data.getJSONObject(i).getString("goodsType");
            bean.categoryCode = data.getJSONObject(i).getString("categoryCode");
            bean.gestationalWeeks = data.getJSONObject(i).getString("gestationalWeeks");
            bean.goodsDesc = data.getJSONObject(i).getString("goodsDesc");
            bean.goodsLabel = data.getJSONObject(i).getString("goodsLabel");
            bean.fitCrowd = data.getJSONObject(i).getString("fitCrowd");
            bean.saleFlag = data.getJSONObject(i).getString("saleFlag");
            bean.detailsUrl = data.getJSONObject(i).getString("detailsUrl");
            bean.stockNum = data.getJSONObject(i).getString("stockNum");
            bean.code = code;
            bean.isRecommandempty = false;
            bean.type = type;
            bean.title = title;
            bean.moreUrl = moreUrl;
            bean.index = index;
            if (index == 0) {
                bean.index_first = true;
            }
            list.add(bean);
        }
        return list;
    }

    private void changeColor() {
        ((HomesActivity) getActivity()).setStausColor(1);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.goods_v2;
    }

    /**
     * Holds one left category row: its title, an indicator line and a background that together
     * show whether the row is selected.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View line;

        public RelativeLayout bg;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            line = itemView.findViewById(R.id.line);
            bg = (RelativeLayout) itemView.findViewById(R.id.bg);
        }
    }

    /**
     * Adapter for the left category list. index is the highlighted row, and -1 means no row is
     * highlighted.
     */
    private class LeftAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<LeftBean> list = new ArrayList<>();
        private Context mcontext;
        private int index = -1;

        public LeftAdapter(Context context) {
            this.mcontext = context;
        }

        /**
         * Copies the given beans into the adapter's own list, so the caller's list can change
         * later without affecting the adapter.
         */
        public void setList(List<LeftBean> list) {
            this.list.clear();
            this.list.addAll(list);
        }

        public void select(int index) {
            this.index = index;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(mcontext).inflate(R.layout.left_item, viewGroup, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder viewHolder, final int i) {
            viewHolder.title.setText(list.get(i).title);
            // The listener captures the bind position i, so the row scrolls to category i. Any
            // exception from the scroll estimate is logged instead of crashing the tap.
            viewHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        srollToIndex(i);
                        changePage(i);
                    } catch (Exception ex) {
                        LogUtils.e(ex.getMessage());
                    }
                }
            });

            // The selected row gets the status-bar color, a visible line and a white background.
            // Every other row gets dark text, a hidden line and a whitesmoke background.
            if (index == i) {
                viewHolder.title.setTextColor(GoodsFragment_V2.this.getResources().getColor(R.color.new_statusbar_color));
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.bg.setBackgroundColor(GoodsFragment_V2.this.getResources().getColor(android.R.color.white));
            } else {
                viewHolder.title.setTextColor(GoodsFragment_V2.this.getResources().getColor(R.color.black_26));
                viewHolder.line.setVisibility(View.INVISIBLE);
                viewHolder.bg.setBackgroundColor(GoodsFragment_V2.this.getResources().getColor(R.color.whitesmoke));
            }
        }
        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Receives the local "android.shoppingcart.action" broadcast and forwards its goods, SKU,
     * category, date and quantity extras to the same presenter add-to-cart call the dialog uses.
     * Intents whose type extra is "1" are ignored.
     */
    private class Myreceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("接收到广播");
            if (intent != null && !"1".equals(intent.getStringExtra("type"))) {
                String goodsId = intent.getStringExtra("goodsId");
                String skuId = intent.getStringExtra("skuId");
                String buyNum = intent.getStringExtra("buyNum");
                String categoryCode = intent.getStringExtra("categoryCode");
                String deliverDate = intent.getStringExtra("deliverDate");
                getPresenter().addGoodsNew(getActivity(), goodsId, skuId, categoryCode, deliverDate, buyNum);
            }
        }
    }

    /**
     * One left-column category. datas holds the GoodsItems that handlelist appends to the
     * flattened right list.
     */
    private class LeftBean {
        public String title;
        public String url;
        public String code;
        public String type;
        public List<GoodsItem> datas = new ArrayList<>();
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent inside this app process reach
     * it. It is registered once per initContentView and unregistered in onDestroy.
     */
    private void initboardcast() {
        recevier = new Myreceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.shoppingcart.action");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(recevier, filter);
    }

    @Override
    public void onDestroy() {
        if (recevier != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(recevier);
        super.onDestroy();
    }
}
