/*
 * Shows a shopping cart as a RecyclerView with sticky category headers, built from a list of
 * category groups that each hold cart goods. addDatas flattens the groups into the row list mDatas
 * and keeps the groups in header_mDatas; both lists share the same ShoppingCartModel objects, so a
 * flag set through either one is seen by the other. Each bind works out a row's stock state,
 * clamps its quantity, and sets up its quantity, slide-to-delete and check controls. In normal
 * mode the bind also recomputes the selected total and the header flags. Flags work in one of two
 * modes: select in normal mode and select_edit in edit mode. Quantity changes, totals, the
 * select-all state and pop-up requests go to the registered ShoppingCartAdapterInterFace.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvivex.pregnant.Common.utils.AmountUtils;
import cn.obvivex.pregnant.Common.utils.GlideRoundTransForm;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Home.Holder.ShoppingCartHeaderHolder;
import cn.obvivex.pregnant.Home.Holder.ShoppingCartHolderV3;
import cn.obvivex.pregnant.Home.Model.ShoppingCartModel;
import cn.obvivex.pregnant.Home.Model.cartGoodsModel;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.d.lib.slidelayout.SlideLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapterV3 extends RecyclerView.Adapter<ShoppingCartHolderV3>
        implements StickyRecyclerHeadersAdapter {

    /**
     * Flat row list: one entry per cart good, in group order. Row positions, header ids and the
     * captured click positions all index into this list.
     */
    private List<ShoppingCartModel> mDatas = new ArrayList<>();
    /**
     * The category groups from the last addDatas call. Their group-level select, select_edit and
     * isNoStock flags are derived from their goods by changeHeaderStatus.
     */
    private List<cartGoodsModel> header_mDatas = new ArrayList<>();
    private Context contex;
    private ShoppingCartAdapterInterFace shoppingCartAdapterInterFace;
    /**
     * Compared with a good's goodsType to pick the multi-meal handling: cycle and meal text, the
     * time-out check and the reset button.
     */
    public String MUDTI = "1";//多餐
    public String SINGEL = "4";//单餐
    private boolean current_staus = false;// false 正常模式  true 编辑模式
    /**
     * code through skuId are public fields that the skuname and reset click handlers fill from the
     * tapped row just before they call showPopwindow. That way they hold that row's values while
     * the pop-up is shown.
     */
    public String code;
    public String goodsImg;
    public String goodName;
    public String packageId;
    public String num;
    public String skuId;
    /**
     * Row position of the last good whose skuname or reset button was tapped.
     */
    public int move_index;

    public ShoppingCartAdapterV3(Context contex) {
        this.contex = contex;
    }

    /**
     * Empties only the row list; header_mDatas keeps its groups until the next addDatas.
     */
    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces both lists from the new groups. Before the old rows are dropped, select and
     * select_edit are copied onto each new good that matches an old row by both goodsId and skuId,
     * so checks survive a reload. Each group's first_index is set to the flat position of its
     * first good. Example: groups of 2 and 3 goods get 0 and 2. Groups that are null or empty do
     * not advance the index. This method does not notify the RecyclerView.
     */
    public void addDatas(List<cartGoodsModel> list) {
        header_mDatas.clear();
        header_mDatas.addAll(list);
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            cartGoodsModel result = list.get(i);
            if (result != null && result.cartGoods != null && result.cartGoods.size() != 0) {
                for (int j = 0; j < result.cartGoods.size(); j++) {
                    ShoppingCartModel model = result.cartGoods.get(j);
                    model.categoryName = result.categoryName;
                    index++;
                    if (j == 0) {
                        result.first_index = index;
                    }
                    // Linear scan of the old rows for each new good, so the cost grows with old
                    // rows times new goods. If several old rows match, the last match wins.
                    for (int k = 0; k < mDatas.size(); k++) {
                        if (model.goodsId.equals(mDatas.get(k).goodsId) && model.skuId.equals(mDatas.get(k).skuId)) {
                            model.select = mDatas.get(k).select;
                            model.select_edit = mDatas.get(k).select_edit;
                        }
                        model.categoryName = result.categoryName;
                    }
                }
            }
        }
        // The flat list is rebuilt only after the carry-over loop, because that loop reads the
        // previous contents of mDatas.
        mDatas.clear();
        for (int i = 0; i < list.size(); i++) {
            mDatas.addAll(list.get(i).cartGoods);
        }
    }

    public List<ShoppingCartModel> getDatas() {
        return mDatas;
    }

    public List<cartGoodsModel> getHeadDatas() {
        return header_mDatas;
    }

    /**
     * Checks every row in normal mode, no-stock rows included. Those rows are then skipped by the
     * total and drawn as disabled on the next bind.
     */
    public void selctAll() {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).select = true;
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).select = false;
        }
        notifyDataSetChanged();
    }

    /**
     * The edit-mode variants set select_edit and leave the normal-mode select flags untouched.
     */
    public void selctAllEdit() {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).select_edit = true;
        }
        notifyDataSetChanged();

    }

    public void unselectAllEdit() {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).select_edit = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public ShoppingCartHolderV3 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.shopping_cart_item_v3, parent, false);
        return new ShoppingCartHolderV3(view);
    }

    @Override
    public void onBindViewHolder(final ShoppingCartHolderV3 holder, final int position) {
        // Binding does more than draw this row. It writes isNoStock and buyNum back into the
        // model, reports the select-all state, recomputes the normal-mode total over every row,
        // and refreshes group header flags. Click listeners capture the bound position and read
        // mDatas at that index when fired.
        LogUtils.e("onBindViewHolder:" + mDatas.get(position).categoryName);
        //设置商品的名称
        holder.name.setText(mDatas.get(position).goodsName);
        //设置商品的图片
        Glide.with(contex).load("http://203.0.113.10:88/fespWeb/" + mDatas.get(position).goodsImg)
                .transform(new CenterCrop(contex), new GlideRoundTransForm(contex, 10))
                .into(holder.img);

        //设置点击事件
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到商品详情页
                SkipUtils.goToH5(contex, mDatas.get(position).detailsUrl, "3");
            }
        });
        //判断是否为特价商品
        if (TextUtils.isEmpty(mDatas.get(position).activityPrice) ||
                "null".equals(mDatas.get(position).activityPrice)) {
            try {
                holder.price.setText("¥" + AmountUtils.v3_changeF2Y(mDatas.get(position).goodsPrice));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //特价商品的价格
            try {
                holder.price.setText("¥" + AmountUtils.v3_changeF2Y(mDatas.get(position).activityPrice));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stock and quantity that cannot be parsed count as 0, so an unparseable stock sends the
        // row down the out-of-stock branch.
        int goods_kuncun = 0;
        try {
            goods_kuncun = Integer.parseInt(mDatas.get(position).stockNum);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        //加入购物车的数量
        int goods_num = 0;
        try {
            goods_num = Integer.parseInt(mDatas.get(position).buyNum);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        //库存小于等于0 库存不足
        if (goods_kuncun <= 0) {
            //库存不足
            int temp1 = goods_num;
            LogUtils.e(position + "     库存不足");
            holder.reduce.setOnClickListener(null);
            holder.plus.setOnClickListener(null);
            holder.num.setText("" + temp1);
            mDatas.get(position).isNoStock = true;
        } else {
            //设置不是库存不足的状态
            mDatas.get(position).isNoStock = false;

            //数量 大于或者等于 库存
            if (goods_num >= goods_kuncun) {
                LogUtils.e("数量大于等于库存");
                mDatas.get(position).buyNum = goods_kuncun + "";
            } else if (goods_num <= 1) {
                //数量最小为1
                mDatas.get(position).buyNum = 1 + "";
            }

            //显示数量
            holder.num.setText(mDatas.get(position).buyNum);
            //设置-1的点击事件
            holder.reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reduce(mDatas, position);
                }
            });
            //设置+1的点击事件
            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plus(mDatas, position);
                }
            });
        }
        //多餐已超时
        if (MUDTI.equals(mDatas.get(position).goodsType) &&
                "1".equals(mDatas.get(position).isOutTime)) {
            mDatas.get(position).isNoStock = true;
        }

        // The select-all indicator is re-sent on every row bind, using the flag set of the current
        // mode.
        if (null != shoppingCartAdapterInterFace) {
            if (current_staus == false) {
                if (isSelectAll()) {
                    shoppingCartAdapterInterFace.setCheckStatus(true);
                } else {
                    shoppingCartAdapterInterFace.setCheckStatus(false);
                }
            } else {
                if (isSelectAllEdit()) {
                    shoppingCartAdapterInterFace.setCheckStatus(true);
                } else {
                    shoppingCartAdapterInterFace.setCheckStatus(false);
                }
            }
        }

        // The open state lives in the model field isopen, so a recycled holder shows the slide
        // state that belongs to its current row.
        if(!mDatas.get(position).isopen){
            holder.slide.close();
        }else {
            holder.slide.open();
        }
        holder.slide.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
            @Override
            public void onChange(SlideLayout l, boolean isOpen) {
                // The delete listener is attached only after the row has been opened at least
                // once. When tapped, it sends a local broadcast with action
                // "android.shoppingcart.action", type "1", and the row's goodsId and skuId.
                mDatas.get(position).isopen=isOpen;
                if(isOpen) {
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.shoppingcart.action");
                            intent.putExtra("type", "1");
                            intent.putExtra("goodsId", mDatas.get(position).goodsId);
                            intent.putExtra("skuId", mDatas.get(position).skuId);
                            LocalBroadcastManager.getInstance(contex).sendBroadcast(intent);
                        }
                    });
                }
            }

            @Override
            public boolean closeAll(SlideLayout open) {
                return false;
            }
        });

        // The selected total is rebuilt from all rows on every normal-mode bind and pushed through
        // updatePrice. The isNoStock flags of other rows are the values left by their own most
        // recent bind.
        if (current_staus == false) {
            int goodsPrice = 0;
            int num = 0;
            for (int i = 0; i < mDatas.size(); i++) {
                if (true == mDatas.get(i).select) {
                    if (mDatas.get(i).isNoStock) {
                        continue;
                    }
                    int index_num = 0;
                    int price = 0;
                    try {
                        index_num = Integer.parseInt(mDatas.get(i).buyNum);
                    } catch (Exception e) {
                    }
                    try {
                        price = Integer.parseInt(mDatas.get(i).activityPrice);
                    } catch (Exception e) {
                    }
                    try {
                        if (price == 0) {
                            price = Integer.parseInt(mDatas.get(i).goodsPrice);
                        }
                    } catch (Exception e) {
                    }
                    // A special price counts when it parses and is not 0, else the goods price.
                    // Unparseable price or count adds 0. Example: 1200×2 plus 500×1 gives 2900,
                    // with num 3.
                    goodsPrice += price * index_num;
                    num += index_num;
                }
            }
            if (shoppingCartAdapterInterFace != null) {
                //委托类设置当前选中的价格
                shoppingCartAdapterInterFace.updatePrice(goodsPrice + "", 0 + "", num);
            }
        }
        // A label that is empty or the text "null" hides the label view and keeps its space.
        if (TextUtils.isEmpty(mDatas.get(position).goodsLabel) ||
                "null".equals(mDatas.get(position).goodsLabel)) {
            holder.label.setVisibility(View.INVISIBLE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(mDatas.get(position).goodsLabel);
        }
        // The out-of-stock look greys out name and price and swaps the quantity controls for the
        // empty marker. The MUDTI time-out branch below can override these visibilities.
        if (mDatas.get(position).isNoStock) {
            //库存不足
            holder.name.setTextColor(contex.getResources().getColor(R.color.black_9A9A9A));
            holder.price.setTextColor(contex.getResources().getColor(R.color.black_9A9A9A));
            holder.num_layout.setVisibility(View.INVISIBLE);
            holder.empty.setVisibility(View.VISIBLE);
            holder.label.setBackgroundDrawable(contex.getResources().getDrawable(R.drawable.v3_good_right_empty_layout_top_right_grey));
        } else {
            holder.name.setTextColor(contex.getResources().getColor(R.color.black_3B3B4B));
            holder.price.setTextColor(contex.getResources().getColor(R.color.new_status_color));
            holder.num_layout.setVisibility(View.VISIBLE);
            holder.empty.setVisibility(View.INVISIBLE);
            holder.label.setBackgroundDrawable(contex.getResources().getDrawable(R.drawable.v3_good_right_empty_layout_top_right));
        }
        // pass, reset and reset_text are hidden first, so a recycled holder does not keep them.
        // Only the time-out branch below shows them again.
        holder.reset_text.setVisibility(View.INVISIBLE);
        holder.reset.setVisibility(View.INVISIBLE);
        holder.pass.setVisibility(View.INVISIBLE);
        if (MUDTI.equals(mDatas.get(position).goodsType)) {
            holder.skuname_layout.setVisibility(View.VISIBLE);
            // The delivery date is split on "-" and its second and third parts are shown. For
            // example, "a-b-c" shows "b-c". If the split gives fewer than three parts, the
            // exception is swallowed and the skuname text is not updated.
            if (TextUtils.isEmpty(mDatas.get(position).deliverDate) ||
                    "null".equals(mDatas.get(position).deliverDate)) {
                holder.skuname.setText(mDatas.get(position).cycleNum + "；" + mDatas.get(position).mealType + "；");
            } else {
                try {
                    String[] date = mDatas.get(position).deliverDate.split("-");
                    holder.skuname.setText(mDatas.get(position).cycleNum + "；" + mDatas.get(position).mealType + "；" +
                            "配送时间：" + date[1] + "-" + date[2]);
                } catch (Exception e) {

                }
            }
            // Copies the row's category code, image, name, contentId, quantity and skuId into the
            // public fields, then asks the interface to show the pop-up. move_index ends as this
            // position.
            holder.skuname_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    code = "";
                    code = mDatas.get(position).categoryCode;
                    goodsImg = "";
                    goodsImg = mDatas.get(position).goodsImg;
                    goodName = "";
                    goodName = mDatas.get(position).goodsName;
                    packageId = "";
                    packageId = mDatas.get(position).contentId;
                    num = "";
                    num = mDatas.get(position).buyNum;
                    skuId = "";
                    skuId = mDatas.get(position).skuId;
                    shoppingCartAdapterInterFace.showPopwindow();
                    move_index = -1;
                    move_index = position;
                    move_index = -1;
                    move_index = position;
                }
            });
            // Any isOutTime other than "0", null included, takes the timed-out layout and marks
            // the row isNoStock. This is a wider test than the "1" check above.
            if ("0".equals(mDatas.get(position).isOutTime)) {
                holder.price.setVisibility(View.VISIBLE);
            } else {
                //多餐，已超时
                mDatas.get(position).isNoStock = true;
                holder.price.setVisibility(View.INVISIBLE);
                holder.num_layout.setVisibility(View.INVISIBLE);
                holder.empty.setVisibility(View.INVISIBLE);
                holder.pass.setVisibility(View.VISIBLE);
                holder.reset_text.setVisibility(View.VISIBLE);
                holder.reset.setVisibility(View.VISIBLE);
                // The reset handler fills the same public fields as the skuname handler, except
                // num is fixed at "1".
                holder.reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        code = "";
                        code = mDatas.get(position).categoryCode;
                        goodsImg = "";
                        goodsImg = mDatas.get(position).goodsImg;
                        goodName = "";
                        goodName = mDatas.get(position).goodsName;
                        packageId = "";
                        packageId = mDatas.get(position).contentId;
                        num = "";
                        num = "1";
                        skuId = "";
                        skuId = mDatas.get(position).skuId;
                        shoppingCartAdapterInterFace.showPopwindow();
                        move_index = -1;
                        move_index = position;
                        move_index = -1;
                        move_index = position;
                    }
                });
            }
        } else {
            holder.skuname_layout.setVisibility(View.INVISIBLE);
            holder.price.setVisibility(View.VISIBLE);
        }
        // In edit mode every row can be checked, no-stock or timed-out rows included. Toggling
        // select_edit triggers a full rebind.
        if (current_staus) {
            //编辑模式下不管是多餐多少餐都可以进行勾选操作
            if (mDatas.get(position).select_edit) {
                holder.shoppingcart_chenck.setImageDrawable(contex.getResources().getDrawable(R.drawable.shoppingcar_check));
            } else {
                holder.shoppingcart_chenck.setImageDrawable(contex.getResources().getDrawable(R.drawable.shoppingcar_uncheck));
            }
            holder.shoppingcart_chenck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDatas.get(position).select_edit = !mDatas.get(position).select_edit;
                    notifyDataSetChanged();
                }
            });
        } else {
            //非编辑模式下勾选操作，有库存的商品均可勾选------多餐超时（没有重选之前）商品处于虚化状态，不能勾选。多餐没超时随便勾选。
            if (mDatas.get(position).isNoStock) {
                holder.shoppingcart_chenck.setImageDrawable(contex.getResources().getDrawable(R.drawable.fob));
                holder.shoppingcart_chenck.setOnClickListener(null);
            } else {
                if (!mDatas.get(position).select) {
                    holder.shoppingcart_chenck.setImageDrawable(contex.getResources().getDrawable(R.drawable.shoppingcar_uncheck));
                } else {
                    holder.shoppingcart_chenck.setImageDrawable(contex.getResources().getDrawable(R.drawable.shoppingcar_check));
                }
                holder.shoppingcart_chenck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDatas.get(position).select = !mDatas.get(position).select;
                        notifyDataSetChanged();
                    }
                });
            }
            // Group flags are refreshed only on normal-mode binds. In edit mode
            // onBindHeaderViewHolder refreshes them instead.
            changeHeaderStatus();
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same categoryCode return the same id and so share one sticky header. The
        // absolute value keeps most ids non-negative.
        return Math.abs(mDatas.get(position).categoryCode.hashCode());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.v3_shoppingcart_header_item, parent, false);
        return new ShoppingCartHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LogUtils.e("onBindHeaderViewHolder:" + mDatas.get(position).categoryName);
        // Recomputes every group's flags from its goods before reading them, so the header icon
        // matches the current row checks.
        changeHeaderStatus();
        ShoppingCartHeaderHolder shoppingCartHeaderHolder = (ShoppingCartHeaderHolder) holder;
        if (position == 0) {
            shoppingCartHeaderHolder.block.setVisibility(View.GONE);
        } else {
            shoppingCartHeaderHolder.block.setVisibility(View.VISIBLE);
        }
        shoppingCartHeaderHolder.name.setText(mDatas.get(position).categoryName);

        //通过数据找到位置
        int index = ReturnByCode(mDatas.get(position).categoryCode);

        if (!current_staus) {
            if (header_mDatas.get(index).isNoStock) {
                shoppingCartHeaderHolder.shoppingcart_chenck.setImageDrawable(contex.getResources().getDrawable(R.drawable.fob));
            } else {
                if (header_mDatas.get(index).select) {
                    shoppingCartHeaderHolder.shoppingcart_chenck.setImageDrawable(contex.getResources().getDrawable(R.drawable.shoppingcar_check));
                } else {
                    shoppingCartHeaderHolder.shoppingcart_chenck.setImageDrawable(contex.getResources().getDrawable(R.drawable.shoppingcar_uncheck));
                }
            }
        } else {
            if (header_mDatas.get(index).select_edit) {
                shoppingCartHeaderHolder.shoppingcart_chenck.setImageDrawable(contex.getResources().getDrawable(R.drawable.shoppingcar_check));
            } else {
                shoppingCartHeaderHolder.shoppingcart_chenck.setImageDrawable(contex.getResources().getDrawable(R.drawable.shoppingcar_uncheck));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Toggles the flag of the group that owns the row at position: select in normal mode,
     * select_edit in edit mode. The new value is copied to each good in that group, and the list
     * is refreshed. Because the goods are the same objects as the rows, the row checks change too.
     */
    public void headClick(int position) {
        //通过数据找位置
        int index = ReturnByCode(mDatas.get(position).categoryCode);
        if (!current_staus) {
            if (header_mDatas.get(index).select) {
                header_mDatas.get(index).select = false;
            } else {
                header_mDatas.get(index).select = true;
            }
            //修改子类型数据
            changeItemStatus(index);
        } else {
            if (header_mDatas.get(index).select_edit) {
                header_mDatas.get(index).select_edit = false;
            } else {
                header_mDatas.get(index).select_edit = true;
            }
            changeItemStatus(index);
        }
        //刷新界面
        notifyDataSetChanged();
    }

    //头部被切换，则该分组下的商品都得响应
    private void changeItemStatus(int headindex) {
        // Only the group at headindex is changed. The other indexes are walked past.
        if (!current_staus) {
            for (int i = 0; i < header_mDatas.size(); i++) {
                if (i == headindex) {
                    for (int n = 0; n < header_mDatas.get(i).cartGoods.size(); n++) {
                        header_mDatas.get(i).cartGoods.get(n).select = header_mDatas.get(i).select;
                    }
                }
            }
        } else {
            for (int i = 0; i < header_mDatas.size(); i++) {
                if (i == headindex) {
                    for (int n = 0; n < header_mDatas.get(i).cartGoods.size(); n++) {
                        header_mDatas.get(i).cartGoods.get(n).select_edit = header_mDatas.get(i).select_edit;
                    }
                }
            }
        }
    }

    /**
     * In normal mode a group counts as selected when each of its goods is selected or out of
     * stock. It counts as isNoStock only when all of its goods are out of stock. In edit mode only
     * select_edit is checked. A group with no goods gets true for every flag it computes. Example:
     * goods {selected, no-stock} give select true and isNoStock false.
     */
    private void changeHeaderStatus() {
        if (!current_staus) {
            for (int i = 0; i < header_mDatas.size(); i++) {
                boolean ok = true;
                for (int j = 0; j < header_mDatas.get(i).cartGoods.size(); j++) {
                    if (header_mDatas.get(i).cartGoods.get(j).select ||
                            header_mDatas.get(i).cartGoods.get(j).isNoStock) {

                    } else {
                        ok = false;
                        break;
                    }
                }
                header_mDatas.get(i).select = ok;

                ok = true;
                for (int j = 0; j < header_mDatas.get(i).cartGoods.size(); j++) {
                    if (header_mDatas.get(i).cartGoods.get(j).isNoStock) {

                    } else {
                        ok = false;
                        break;
                    }
                }
                header_mDatas.get(i).isNoStock = ok;
            }
        } else {
            for (int i = 0; i < header_mDatas.size(); i++) {
                boolean ok = true;
                for (int j = 0; j < header_mDatas.get(i).cartGoods.size(); j++) {
                    if (header_mDatas.get(i).cartGoods.get(j).select_edit) {

                    } else {
                        ok = false;
                        break;
                    }
                }
                header_mDatas.get(i).select_edit = ok;

                ok = true;
                for (int j = 0; j < header_mDatas.get(i).cartGoods.size(); j++) {
                    if (header_mDatas.get(i).cartGoods.get(j).isNoStock) {

                    } else {
                        ok = false;
                        break;
                    }
                }
                header_mDatas.get(i).isNoStock = ok;
            }
        }
    }

    //通过CODE 找到结构体在头部数据里面的下标
    public int ReturnByCode(String code) {
        for (int i = 0; i < header_mDatas.size(); i++) {
            if (code.equals(header_mDatas.get(i).categoryCode)) {
                return i;
            }
        }
        return -1;
    }

    //判断是编辑模式下是否全选
    public boolean isSelectAllEdit() {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).select_edit) {

            } else {
                return false;
            }
        }
        return true;
    }

    //判断正常模式下是否全选
    public boolean isSelectAll() {
        boolean isNoStockItem = false;
        boolean isInStockItem = false;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isNoStock || mDatas.get(i).select) {

            } else {
                //有不满足条件的，返回false
                return false;
            }
            if (true == mDatas.get(i).isNoStock) {
                isNoStockItem = true;
            } else {
                isInStockItem = true;
            }
        }
        if (isNoStockItem == true) {
            if (isInStockItem == true) {
                return true;
            } else {
                return false;
            }
        } else {
            if (isInStockItem) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Switches between normal (false) and edit (true) mode without refreshing. The new mode takes
     * effect on the next bind.
     */
    public void setStatus(boolean b) {
        current_staus = b;
    }

    public boolean getStatus() {
        return current_staus;
    }


    public void setShoppingCartAdapterInterFace(ShoppingCartAdapterInterFace interFace) {
        shoppingCartAdapterInterFace = interFace;
    }

    /**
     * Lowers the quantity by one, reports it through updateGoods, and rebinds. A quantity of 1 or
     * less, or one that cannot be parsed, is left as it is and nothing is reported.
     */
    private void reduce(List<ShoppingCartModel> models, int position) {
        int goods_num = 0;
        try {
            goods_num = Integer.parseInt(models.get(position).buyNum);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        if (goods_num <= 1) {
        } else {
            models.get(position).buyNum = (goods_num - 1) + "";
            if (null != shoppingCartAdapterInterFace) {
                shoppingCartAdapterInterFace.updateGoods(models.get(position).goodsId, models.get(position).skuId,
                        models.get(position).buyNum, models.get(position).categoryCode);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Raises the quantity by one unless it has already reached the parsed stockNum. At the limit
     * it shows a toast instead. Example: with stock 3, buyNum 2 becomes "3", and the next tap only
     * shows the toast.
     */
    private void plus(List<ShoppingCartModel> models, int position) {
        int goods_num = 0;
        try {
            goods_num = Integer.parseInt(models.get(position).buyNum);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        if (goods_num >= Integer.parseInt(models.get(position).stockNum)) {
            ToastUtil.showShortToast(contex, "商品数量已到达最大值");
        } else {
            models.get(position).buyNum = (goods_num + 1) + "";
            if (null != shoppingCartAdapterInterFace) {
                shoppingCartAdapterInterFace.updateGoods(models.get(position).goodsId, models.get(position).skuId,
                        models.get(position).buyNum, models.get(position).categoryCode);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks from the adapter to its host. All of them are called from bind or click code on
     * the main thread.
     */
    public interface ShoppingCartAdapterInterFace {
        //更新商品
        void updateGoods(String goodsid, String skuid, String num, String categoryCode);

        //更新选中套数以及价格
        void updatePrice(String price1, String price2, int total_amount);

        /**
         * Receives whether every row is checked in the current mode, using isSelectAll or
         * isSelectAllEdit.
         */
        void setCheckStatus(boolean selectAll);

        /**
         * Called after the public fields code through skuId have been filled for the tapped row.
         */
        void showPopwindow();

        void resetMutil(String code, String goodName, String goodsImg, String packageId, String num, String skuId);

    }
}
