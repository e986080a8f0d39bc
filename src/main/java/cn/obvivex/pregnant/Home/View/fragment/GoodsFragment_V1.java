/*
 * Shows goods in two panes: a left list of category titles and a right list of the selected
 * category's goods. On each visible resume or un-hide it requests data through the presenter's
 * getGoods_V1 and sets the status bar color. A GOODS message is parsed by handlelist into LeftBean
 * entries, stored in LeftAdapter and opened at the first category with changePage. Tapping a left
 * title calls changePage for that position, which updates the right header, the more link and the
 * highlight, and puts a new GoodListAdapterV1 on the right list. A local broadcast receiver,
 * registered in initContentView and unregistered in onDestroy, turns add-to-cart intents into
 * presenter requests, and an ADD message's code picks the success or failure toast.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpFragment;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Home.Model.GoodsItem;
import cn.obvivex.pregnant.Home.Model.HomeFragmentModel;
import cn.obvivex.pregnant.Home.Presenter.HomeFragmentPresenter;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.adapter.GoodListAdapterV1;
import cn.obvivex.pregnant.view.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品页
 */
public class GoodsFragment_V1 extends MvpFragment<HomeFragmentPresenter> implements View.OnClickListener {
    private TextView title;
    private LinearLayout content;
    private RelativeLayout net_error;

    /**
     * Message codes matched in handleMessage: GOODS is 4096 and FAIL is 4097, distinct from ADD
     * (1003) declared further down.
     */
    public static int GOODS = 1 << 12, FAIL = GOODS + 1;
    public static boolean is_getting_datas = false;
    private LeftAdapter leftadapter;
    private RecyclerView left_recycler;
    private RecyclerView right_recycler;
    private TextView doctor_title;
    private TextView doctor_more;


    @Override
    protected void initContentView(View view) {
        // The divider decoration is added to the left category list only.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        title = view.findViewById(com.jkt.tdialog.R.id.title);
        content = view.findViewById(R.id.content);
        net_error = view.findViewById(R.id.net_error);
        net_error.setOnClickListener(this);
        left_recycler = view.findViewById(R.id.left_recycler);
        left_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        left_recycler.addItemDecoration(itemDecoration);
        // LeftAdapter is an inner class so its row clicks can call this fragment's changePage.
        leftadapter = new LeftAdapter(getActivity());
        left_recycler.setAdapter(leftadapter);
        right_recycler = view.findViewById(R.id.right_recycler);
        right_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        right_recycler.setLayoutManager(manager);

        doctor_title = view.findViewById(R.id.doctor_title);
        doctor_more = view.findViewById(R.id.doctor_more);

        // Registers the add-to-cart receiver; onDestroy must unregister it.
        initboardcast();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getUserVisibleHint()) {
            LogUtils.e("GoodsFragment_V1  可见");

            getdatas();
            changeColor();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils.e("GoodsFragment_V1  可见");

            getdatas();
            changeColor();
        }

    }

    private void getdatas() {
        getPresenter().getGoods_V1(getActivity());
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == GOODS) {
            // INVISIBLE rather than GONE keeps both views' space in the layout while they swap.
            net_error.setVisibility(View.INVISIBLE);
            content.setVisibility(View.VISIBLE);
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
            net_error.setVisibility(View.VISIBLE);
            content.setVisibility(View.INVISIBLE);

        } else if (msg.what == ADD) {
            try {
                JSONObject object = new JSONObject((String) msg.obj);
                String code = object.optString("code");
                if ("0".equals(code)) {
                    ToastUtil.showShortToast(getActivity(), "加入购物车成功");
                } else {
                    ToastUtil.showShortToast(getActivity(), "加入购物车失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理列表
     */
    private void handlelist(JSONArray array) {
        /**
         * 如果是空
         */
        if (array == null || array.length() == 0) {
            // Returns before touching leftadapter, so an empty or missing list leaves the previous
            // categories and goods on screen.
            return;
        }
        /**
         * 不是空，开始循环处理
         */
        List<LeftBean> mDatas = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // One LeftBean per category holds its title, its moreUrl as url, its code, its type
            // and its goods.
            LeftBean bean = new LeftBean();
            bean.title = item.optString("title");
            bean.url = item.optString("moreUrl");
            bean.code = item.optString("code");
            JSONArray data = item.optJSONArray("data");
            // A category without data keeps the bean's empty goods list, so selecting it shows an
            // empty right list.
            if (data != null && data.length() != 0) {
                List<GoodsItem> mItems = getListDatas(data);
                bean.datas.addAll(mItems);
            }
            bean.type = item.optString("type");
            mDatas.add(bean);
        }
        // setList does not notify the adapter itself; changePage(0) calls notifyDataSetChanged.
        // Index 0 exists because an empty array has already returned.
        leftadapter.setList(mDatas);
        changePage(0);

    }

    /**
     * position must lie within LeftAdapter's list, because every getter calls list.get(position).
     */
    private void changePage(final int position) {

        doctor_title.setText(leftadapter.getRighttitle(position));
        // The literal text "null" counts as no link as well, since optString returns "null" for a
        // JSON null value.
        if (TextUtils.isEmpty(leftadapter.getRightUrl(position)) || "null".equals(leftadapter.getRightUrl(position))) {
            doctor_more.setVisibility(View.INVISIBLE);
        } else {
            doctor_more.setVisibility(View.VISIBLE);
            doctor_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkipUtils.goToH5(getActivity(), leftadapter.getRightUrl(position), "1");
                }
            });
        }
        // The select call has to come before notifyDataSetChanged, so the rebind colors only the
        // chosen title.
        leftadapter.select(position);
        leftadapter.notifyDataSetChanged();
        // A new right-hand adapter is built on every switch from the category's goods, code and
        // type.
        GoodListAdapterV1 adapter = new GoodListAdapterV1(leftadapter.getRightItem(position), getActivity(), leftadapter.getRightcode(position), leftadapter.getType(position));
        right_recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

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
     * Status bar coloring is delegated to HomesActivity.setStausColor with 1; the host must be a
     * HomesActivity.
     */
    private void changeColor() {

        ((HomesActivity) getActivity()).setStausColor(1);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.goods_v1;
    }

    /**
     * Only the error view is handled here, and tapping it repeats the data request.
     */
    @Override
    public void onClick(View v) {
        if (v == net_error) {
            getdatas();
        }
    }

    @Override
    protected HomeFragmentPresenter bindPresenter() {
        return new HomeFragmentPresenter(this, new HomeFragmentModel());
    }

    /**
     * Holds the category beans and the selected index, which stays -1 until changePage first runs,
     * so no row is highlighted before then.
     */
    private class LeftAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private int index = -1;
        private List<LeftBean> list = new ArrayList<>();
        private Context mcontext;

        public LeftAdapter(Context mcontext) {
            this.mcontext = mcontext;
        }

        /**
         * These position-based getters are how changePage reads the selected category's fields.
         */
        public List<GoodsItem> getRightItem(int position) {
            return list.get(position).datas;
        }

        public String getRighttitle(int position) {
            return list.get(position).title;
        }

        public String getType(int position) {
            return list.get(position).type;
        }

        public String getRightUrl(int position) {
            return list.get(position).url;
        }

        public String getRightcode(int position) {
            return list.get(position).code;
        }

        /**
         * Copies the given beans into the adapter's own list, replacing any earlier categories.
         */
        public void setList(List<LeftBean> list_temp) {
            list.clear();
            list.addAll(list_temp);
        }

        public void select(int index) {
            this.index = index;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mcontext).inflate(R.layout.left_item, parent, false);
            MyViewHolder holder = new MyViewHolder(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.title.setText(list.get(position).title);
            // This listener replaces the empty one set in MyViewHolder's constructor and captures
            // the bound position for changePage.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changePage(position);
                }
            });
            // The selected row uses new_statusbar_color and every other row uses black_32; each
            // row is recolored on every bind, so a recycled view never keeps a stale highlight.
            if (index == position) {
                holder.title.setTextColor(getResources().getColor(R.color.new_statusbar_color));
            } else {
                holder.title.setTextColor(getResources().getColor(R.color.black_32));
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private List<String> urls = new ArrayList<>();

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The title id is taken from the com.jkt.tdialog R class; the empty click listener
            // below is overwritten in onBindViewHolder.
            title = itemView.findViewById(com.jkt.tdialog.R.id.title);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * One category's data as shown in the left list and the right pane.
     */
    private class LeftBean {
        public String title;
        public List<GoodsItem> datas = new ArrayList<>();
        public String url;
        public String code;
        public String type;
    }

    private Myreceiver recevier;
    /**
     * Message code for the add-to-cart reply handled in handleMessage.
     */
    public static final int ADD = 1003;

    private class Myreceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("接收到广播");
            if (intent != null) {
                // A missing extra yields null, and JSONObject.put with a null value leaves that
                // key out of the request body.
                String goodsId = intent.getStringExtra("goodsId");
                String skuId = intent.getStringExtra("skuId");
                JSONObject object = new JSONObject();
                try {
                    object.put("goodsId", goodsId);
                    object.put("skuId", skuId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.e(object.toString());
                // Sends the body as a string, for example {"goodsId":"12","skuId":"34"}, through
                // the presenter.
                getPresenter().addGoodTochart(getActivity(), object.toString());
            }

        }
    }

    /**
     * 加入购物车
     */
    private void initboardcast() {
        recevier = new Myreceiver();
        IntentFilter filter = new IntentFilter();
        // Only local broadcasts with this action, sent inside the app through
        // LocalBroadcastManager, reach the receiver.
        filter.addAction("android.shoppingcart.action");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(recevier, filter);
    }

    @Override
    public void onDestroy() {
        // The null check skips unregistering when initContentView never ran; unregistering happens
        // before super.onDestroy, while getActivity is still used.
        if (recevier != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(recevier);
        }

        super.onDestroy();
    }
}
