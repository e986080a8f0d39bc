/*
 * Shows the shopping cart and a two-column grid of recommended goods, and lets the user check out
 * or delete the items they select. Requests go through the presenter. Replies come back to
 * handleMessage keyed by msg.what, where the cart JSON is parsed into ShoppingCartModel rows for
 * the two adapters. The same handling sets the empty state, edit mode and bottom bar from the
 * result. The cart adapter holds the shared state: a normal/edit status flag plus per-row select
 * and select_edit flags, which onClick reads to choose between checkout and deletion. A local
 * broadcast receiver, registered when the view is built and unregistered in onDestroy, lets other
 * screens add or delete single items.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpFragment;
import cn.obvivex.pregnant.Common.utils.AmountUtils;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Home.Model.DeleteModel;
import cn.obvivex.pregnant.Home.Model.HomeFragmentModel;
import cn.obvivex.pregnant.Home.Model.ShoppingCartModel;
import cn.obvivex.pregnant.Home.Presenter.HomeFragmentPresenter;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Home.adapter.ShoppingCartAdapter;
import cn.obvivex.pregnant.Home.adapter.ShoppingCartRecommandAdapter;
import cn.obvivex.pregnant.view.R;

import com.google.gson.Gson;
import com.jkt.tdialog.TDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the cart adapter's callback for selection, price and quantity
 * changes, and as the item listener of the delete confirmation dialog.
 */
public class ShoppingCarFragment extends MvpFragment<HomeFragmentPresenter> implements View.OnClickListener,ShoppingCartAdapter.ShoppingCartAdapterInterFace,TDialog.onItemClickListener{
    //定义静态常量标签
    public static final int DATAS = 1000;//获取数据成功
    public static final int FAIL = 1001;//获取数据失败
    public final static int ADD = 1003;//加入购物车完成
    /**
     * Handled the same way as code 1106: the cart is fetched again.
     */
    public final static int SYNC = 1004;//刷新数据
    public final static int UPDATE = 1005;
    /**
     * A reply under this code is forwarded whole to the next screen when its code field is 0.
     */
    public final static int CONFIRM = 1006;//订单确认完成

    public static boolean is_geting_datas;

    /**
     * Pending deletion set: it is filled when the delete button is pressed in edit mode and read
     * when the dialog's delete item is chosen, so it must not be cleared between those two steps.
     */
    private List<DeleteModel> list=new ArrayList<>();

    //右上角编辑按钮
    private TextView right_text;
    /**
     * Its label switches between checkout and delete wording with edit mode, and updatePrice
     * rewrites it with the selected count.
     */
    private TextView commit;
    private LinearLayout select_layout;
    private ImageView select;
    private TextView price;
    private TextView discount;
    private RecyclerView shoppingcar_list;
    private RecyclerView recommand_list;
    /**
     * Hidden while in edit mode and shown again when leaving it.
     */
    private RelativeLayout msg;
    /**
     * After a data reply it is shown only when the cart adapter holds at least one row.
     */
    private RelativeLayout bottom_layout;

    //空头
    private LinearLayout empty_layout;
    private TextView gotogo;
    private SmartRefreshLayout refreshLayout;

    private ShoppingCartAdapter adapter;
    private ShoppingCartRecommandAdapter recommand_adapter;
    @Override
    protected int bindLayoutId() {
        return R.layout.shopping_car;
    }

    @Override
    protected void initContentView(View view) {
        //注册广播
        initboardcast();
        //右上角编辑按钮
        right_text=(TextView) view.findViewById(R.id.right_text);
        msg = (RelativeLayout)view.findViewById(R.id.msg);
        right_text.setOnClickListener(this);
        commit=(TextView) view.findViewById(R.id.commit);
        commit.setOnClickListener(this);
        //空头
        empty_layout=(LinearLayout) view.findViewById(R.id.empty_layout);
        select_layout=(LinearLayout) view.findViewById(R.id.select_layout);
        select_layout.setOnClickListener(this);
        select=(ImageView) view.findViewById(R.id.select);
        bottom_layout=(RelativeLayout) view.findViewById(R.id.bottom_layout);
        price=(TextView) view.findViewById(R.id.price);
        discount=(TextView) view.findViewById(R.id.discount);
        shoppingcar_list=(RecyclerView) view.findViewById(R.id.shoppingcar_list);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        shoppingcar_list.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        shoppingcar_list.setHasFixedSize(true);
        shoppingcar_list.setNestedScrollingEnabled(false);
        // The fragment receives the adapter's selection, price and quantity callbacks.
        adapter=new ShoppingCartAdapter(getActivity());
        adapter.setShoppingCartAdapterInterFace(this);
        shoppingcar_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recommand_list=(RecyclerView) view.findViewById(R.id.recommand_list);
        // Recommended goods are shown two per row.
        GridLayoutManager manager_recommd=new GridLayoutManager(getActivity(),2);
        recommand_list.setLayoutManager(manager_recommd);
        recommand_list.setHasFixedSize(true);
        recommand_list.setNestedScrollingEnabled(false);
        recommand_adapter=new ShoppingCartRecommandAdapter(getActivity());
        recommand_list.setAdapter(recommand_adapter);
        recommand_adapter.notifyDataSetChanged();
        gotogo=(TextView) view.findViewById(R.id.gotogo);
        gotogo.setOnClickListener(this);
        //刷新控件
        refreshLayout=(SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; the listener reloads the cart, and handling DATAS or
        // FAIL ends the animation.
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
    public void onDestroy() {
        // recevier stays null until initboardcast runs, so the check covers a fragment destroyed
        // before its view was built.
        if (recevier!=null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(recevier);
        }
        super.onDestroy();
    }
    @Override
    protected HomeFragmentPresenter bindPresenter() {
        return new HomeFragmentPresenter(this,new HomeFragmentModel());
    }

    /**
     * Only starts the request; nothing here updates the views, which happens when a DATAS or FAIL
     * message is handled.
     */
    private void getShoppingList(){
        getPresenter().getShoopingCartDatas(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when this fragment is the visible page, because onResume also runs for
        // pages that are not on screen.
        if (getUserVisibleHint()){
            getShoppingList();
            changeColor();
            LogUtils.e("ShoppingCarFragment  可见");
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show/hide switching, where onResume is not called again; both paths reload the
        // cart and reapply the status colour.
        if (!hidden){
            getShoppingList();
            changeColor();
            LogUtils.e("ShoppingCarFragment  可见");
        }
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            // Code 1106 has no named constant; it only triggers another cart fetch.
            case 1106://重新获取购物车数据
                getShoppingList();
                break;
            case DATAS:
                try {
                    // The spinner is stopped and the badge broadcast sent before parsing, so both
                    // happen even when the JSON is malformed.
                    refreshLayout.finishRefresh();
                    //刷新徽章数字
                    updatebadgeview();
                    String data=(String) msg.obj;
                    Gson gson=new Gson();
                    JSONObject jsonObject=new JSONObject(data);
                    // A missing data object, a missing cartGoods array or an empty array all lead
                    // to the empty branch. Each element is turned back into a string and parsed by
                    // Gson into a ShoppingCartModel.
                    if (jsonObject.optJSONObject("data")!=null&&jsonObject.optJSONObject("data").optJSONArray("cartGoods")!=null&&jsonObject.optJSONObject("data").optJSONArray("cartGoods").length()!=0){
                        right_text.setVisibility(View.VISIBLE);
                        shoppingcar_list.setVisibility(View.VISIBLE);
                        empty_layout.setVisibility(View.GONE);
                        List<ShoppingCartModel> shopping_list=new ArrayList<>();
                        for (int i=0;i<jsonObject.optJSONObject("data").optJSONArray("cartGoods").length();i++){
                            shopping_list.add(gson.fromJson(jsonObject.optJSONObject("data").optJSONArray("cartGoods").optJSONObject(i).toString(),ShoppingCartModel.class));
                        }
                        adapter.addDatas(shopping_list);
                    }else {
                        // Empty cart: rows are cleared and edit mode is forced off (button label,
                        // adapter status and bottom texts), so a later non-empty reply starts in
                        // normal mode.
                        shoppingcar_list.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.VISIBLE);
                        adapter.clearDatas();
                        right_text.setText("编辑");
                        adapter.setStatus(false);
                        changetoNoEditstatus();
                        bottom_layout.setVisibility(View.GONE);
                        right_text.setVisibility(View.GONE);
                    }
                    // Recommendations are cleared on every reply, so a reply without
                    // recommendGoods leaves the grid empty and hidden.
                    recommand_adapter.clearDatas();
                    if (jsonObject.optJSONObject("data")!=null&&jsonObject.optJSONObject("data").optJSONArray("recommendGoods")!=null&&jsonObject.optJSONObject("data").optJSONArray("recommendGoods").length()!=0){
                        recommand_list.setVisibility(View.VISIBLE);
                        // This local list shadows the recommand_list view field until the end of
                        // this block; the setVisibility call just above and the one in the else
                        // branch act on the field.
                        List<ShoppingCartModel> recommand_list=new ArrayList<>();
                        for (int i=0;i<jsonObject.optJSONObject("data").optJSONArray("recommendGoods").length();i++){
                            recommand_list.add(gson.fromJson(jsonObject.optJSONObject("data").optJSONArray("recommendGoods").optJSONObject(i).toString(),ShoppingCartModel.class));
                        }
                        recommand_adapter.addDatas(recommand_list);
                    }else {
                        recommand_list.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e(e.getMessage());
                }
                // Runs after the try block, so a JSONException still redraws both lists and sets
                // the bottom bar from whatever rows the adapter kept. For example, three cart rows
                // give a visible bar and zero rows hide it.
                adapter.notifyDataSetChanged();
                recommand_adapter.notifyDataSetChanged();
                if (adapter.getDatas().size()==0){
                    bottom_layout.setVisibility(View.GONE);
                }else {
                    bottom_layout.setVisibility(View.VISIBLE);
                }
                break;
            case FAIL:
                refreshLayout.finishRefresh();
                break;
            case ADD:
                try {
                    JSONObject jsonObject=new JSONObject((String) msg.obj);
                    // Success means a code string equal to "0"; any other code, or none, shows the
                    // failure toast and leaves the cart unrefreshed.
                    if ("0".equals(jsonObject.optString("code"))){
                        ToastUtil.showShortToast(getActivity(),"加入购物车成功");
                        getShoppingList();
                    }else {
                        ToastUtil.showShortToast(getActivity(),"加入购物车失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SYNC:
                getShoppingList();
                break;
            case CONFIRM://直接跳转到H5中购买
                try {
                    JSONObject jsonObject=new JSONObject((String) msg.obj);
                    // Here the code is read as an int, so both 0 and "0" pass, and a missing code
                    // also reads as 0 through optInt's default.
                    if (jsonObject.optInt("code")==0){
                        Intent intent=new Intent(getActivity(), DengKaActivity.class);
                        intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/commodity/order?type='shopCart'");
                        intent.putExtra("flag","3");
                        // The full reply text is passed on together with the flag value for the
                        // opened screen to use.
                        intent.putExtra("json",(String)msg.obj);
                        startActivity(intent);
                    }else {
                        ToastUtil.showShortToast(getActivity(),jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v==right_text){
            // The labels are set for the new mode before the status flag flips. Entering edit mode
            // first clears every edit selection so no row starts out marked for deletion, and the
            // final notify redraws the rows in the new mode.
            if (adapter.getStatus()){
                right_text.setText("编辑");
                changetoNoEditstatus();
            }else {
                right_text.setText("完成");
                adapter.unselectAllEdit();
                changetoEditstatus();
            }
            adapter.setStatus(!adapter.getStatus());
            adapter.notifyDataSetChanged();
        }else if (v==select_layout){
            //全选操作
            if (adapter.getStatus()==false){
                //普通状态
                if (adapter.isSelectAll()==false){
                    adapter.selctAll();
                    select.setImageDrawable(getResources().getDrawable(R.drawable.shoppingcar_check));
                }else {
                    select.setImageDrawable(getResources().getDrawable(R.drawable.shoppingcar_uncheck));
                    adapter.unselectAll();
                }
            }else {
                //编辑状态
                if (adapter.isSelectAllEdit()==false){
                    adapter.selctAllEdit();
                    select.setImageDrawable(getResources().getDrawable(R.drawable.shoppingcar_check));
                }else {
                    select.setImageDrawable(getResources().getDrawable(R.drawable.shoppingcar_uncheck));
                    adapter.unselectAllEdit();
                }
            }
        }else if (v==commit){
            //结算或者删除操作
            if (adapter.getStatus()){
                // 删除操作
                LogUtils.e("删除操作");
                // list is rebuilt from scratch on each press. For example, with rows A, B and C
                // and only B and C marked in edit mode, two DeleteModel entries are stored and the
                // dialog asks about 2 goods; with no row marked, no dialog appears.
                list.clear();
                List<DeleteModel> deletelit=new ArrayList<>();
                if (adapter.getDatas().size()!=0){
                    for (int i=0;i<adapter.getDatas().size();i++){
                        if (adapter.getDatas().get(i).select_edit){
                            DeleteModel deleteModel=new DeleteModel();
                            deleteModel.goodsId=adapter.getDatas().get(i).goodsId;
                            deleteModel.skuId=adapter.getDatas().get(i).skuId;
                            deletelit.add(deleteModel);
                        }
                    }
                    if (deletelit.size()!=0){
                        list.addAll(deletelit);
                        showDialog(deletelit.size()+"");
                    }
                }
            }else {
                //结算操作
                LogUtils.e("结算操作");
                JSONArray jsonArray=new JSONArray();
                if (adapter.getDatas().size()!=0){
                    for (int i=0;i<adapter.getDatas().size();i++){
                        // Out-of-stock rows are skipped even when checked, and only goodsId, skuId
                        // and buyNum are sent. If no row qualifies, no request is made.
                        if (adapter.getDatas().get(i).select&&!adapter.getDatas().get(i).isNoStock){
                            //判断勾选而且不是没有库存是时候进行跳转
                            JSONObject j=new JSONObject();
                            try {
                                j.put("goodsId",adapter.getDatas().get(i).goodsId);
                                j.put("skuId",adapter.getDatas().get(i).skuId);
                                j.put("buyNum",adapter.getDatas().get(i).buyNum);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(j);
                        }
                    }
                    if (jsonArray.length()!=0){
                        LogUtils.e(jsonArray.toString());
                        getPresenter().orderGoodsConfirm(getActivity(),jsonArray.toString());
                    }
                }
            }

        }else if (v==gotogo){
            //跳转到商品搜索页
            SkipUtils.goToH5(getActivity(),"commodity/productSearch","3");
        }
    }

    /**
     * Edit mode hides msg and relabels the button for deletion; changetoNoEditstatus reverses
     * both.
     */
    private void changetoEditstatus(){
        msg.setVisibility(View.GONE);
        commit.setText("删除");
    }

    private void changetoNoEditstatus(){
        msg.setVisibility(View.VISIBLE);
        commit.setText("结算");
    }

    @Override
    public void setCheckStatus(boolean isSelectAll) {
        if (isSelectAll){
            select.setImageDrawable(getResources().getDrawable(R.drawable.shoppingcar_check));
        }else {
            select.setImageDrawable(getResources().getDrawable(R.drawable.shoppingcar_uncheck));
        }
    }

    @Override
    public void updatePrice(String amount, String discountamout,int count) {
        try {
            // Errors from changeF2Y are swallowed, and the old price text stays.
            price.setText("¥ "+ AmountUtils.changeF2Y(amount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The discount is hidden when it parses to zero, such as "0" or "0.00". It is also
            // hidden when parsing or formatting throws, such as for null or non-numeric text.
            if (Double.valueOf(Double.parseDouble(discountamout))==0){
                discount.setVisibility(View.GONE);
            }else {
                discount.setVisibility(View.VISIBLE);
                discount.setText("已优惠 : "+AmountUtils.changeF2Y(discountamout));
            }
        } catch (Exception e) {
            discount.setVisibility(View.GONE);
        }
        // The label carries the count passed by the adapter; a count of 2 gives 去结算(2).
        commit.setText("去结算("+count+")");
    }

    @Override
    public void updateGoods(String goodsid, String skuid, String buyNum) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("goodsId",goodsid);
            jsonObject.put("skuId",skuid);
            jsonObject.put("buyNum",buyNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(jsonObject.toString());
        getPresenter().upGoodsNum(getActivity(),jsonObject.toString());
    }

    /**
     * Only goodsId and skuId go into each object, and an empty list yields an empty JSON array. If
     * put throws for one entry, that object is still appended, possibly without some keys.
     */
    private String ChangeToJson(List<DeleteModel> list){
        JSONArray jsonArray=new JSONArray();
        for (int i=0;i<list.size();i++){
            JSONObject j=new JSONObject();
            try {
                j.put("goodsId",list.get(i).goodsId);
                j.put("skuId",list.get(i).skuId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(j);
        }
        LogUtils.e("购物车删除数据json:"+jsonArray.toString());
        return jsonArray.toString();
    }

    private Myreceiver recevier;
    /**
     * Listens only on the app-local broadcast manager, for the cart action alone.
     */
    private void initboardcast(){
        //广播注册
        recevier=new Myreceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("android.shoppingcart.action");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(recevier, filter);
    }

    /**
     * Type 1 deletes one item and type 2 adds one item; type 3, any other type or a missing type
     * does nothing. The goodsId and skuId extras are read as strings and passed on unchecked.
     */
    private class Myreceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("接收到广播");
            if (intent!=null){
                //2表示新增数据
                String string=intent.getStringExtra("type");
                if ("1".equals(string)){
                    String goodsid=intent.getStringExtra("goodsId");
                    String skuid=intent.getStringExtra("skuId");
                    //商品删除数据
                    DeleteModel deleteModel=new DeleteModel();
                    deleteModel.goodsId=goodsid;
                    deleteModel.skuId=skuid;
                    List<DeleteModel> deletelit=new ArrayList<>();
                    deletelit.add(deleteModel);
                    // Reuses ChangeToJson with a one-element list, so the request body has the
                    // same shape as a deletion confirmed in the dialog.
                    getPresenter().deleteShoppingCart(getActivity(),ChangeToJson(deletelit));
                }else if ("2".equals(string)){
                    String goodsid=intent.getStringExtra("goodsId");
                    String skuid=intent.getStringExtra("skuId");
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("goodsId",goodsid);
                        jsonObject.put("skuId",skuid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtils.e(jsonObject.toString());
                    // No buyNum is sent with an add.
                    getPresenter().addShoppingCart(getActivity(),jsonObject.toString());
                }else if ("3".equals(string)){
                }
            }
        }
    }
    /**
     * Sent through the activity context as a normal broadcast, not through LocalBroadcastManager
     * as the cart receiver uses.
     */
    private void updatebadgeview(){
        Intent intent=new Intent();
        intent.setAction("android.custome");
        intent.putExtra("type","badgeview");
        getActivity().sendBroadcast(intent);
    }

    private TDialog mTDialog;
    /**
     * The dialog is built once and reused, and later calls only replace the title with the new
     * count. Item 0 is cancel and item 1 is delete, matching the positions checked in onItemClick.
     * It is made non-cancelable, so a choice between the two items is expected.
     */
    private void showDialog(String string) {
        try {
            if (mTDialog == null) {
                String[] items = new String[]{"取消", "删除"};
                String title = "确认删除这" + string + "个商品?";
                mTDialog = new TDialog(getActivity(), TDialog.Style.Center, items, title, "", this);
                mTDialog.setItemTextColorAt(0, getResources().getColor(com.jkt.tdialog.R.color.bgColor_overlay));
                mTDialog.setItemTextColorAt(1, Color.parseColor("#fda94a"));
                mTDialog.setCancelable(false);
            }else{
                mTDialog.getTitleView().setText("确认删除这"+string+"个商品?");
            }
            mTDialog.show();
        }catch (Exception e){
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void onItemClick(Object item, int position) {
        if (position==1){
            getPresenter().deleteShoppingCart(getActivity(),ChangeToJson(list));
        }else if (position==0){
            mTDialog.dismiss();
        }
    }

    /**
     * Requires the host activity to be HomesActivity; with any other host the cast throws.
     */
    private void changeColor(){
        ((HomesActivity)getActivity()).setStausColor(3);
    }
}
