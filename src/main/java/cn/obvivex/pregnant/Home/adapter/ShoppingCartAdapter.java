/*
 * Backs the shopping cart list: it holds the cart rows and binds each one to a row with name,
 * image, price, a quantity stepper, swipe-to-delete and a checkbox, and it reports back through
 * ShoppingCartAdapterInterFace. Each row keeps two selection flags: select for normal mode and
 * select_edit for the edit mode chosen by setStatus. The checkbox toggles whichever flag is
 * active. Every bind recomputes the header all-selected state and, outside edit mode, the totals
 * of the selected rows, so any change followed by notifyDataSetChanged also refreshes what the
 * listener shows. Quantity changes reach the listener through updateGoods, while delete requests
 * go out as a local broadcast of type "1".
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import cn.obvivex.pregnant.Home.Holder.ShoppingCartHolder;
import cn.obvivex.pregnant.Home.Model.ShoppingCartModel;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.d.lib.slidelayout.SlideLayout;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartHolder> {
    /**
     * Live list owned by the adapter. getDatas hands out this same list, so changes made to it
     * outside the adapter show on the next rebind.
     */
    private List<ShoppingCartModel> mDatas = new ArrayList<>();
    private Context contex;
    /**
     * false means normal mode, driven by select; true means edit mode, driven by select_edit.
     */
    private boolean current_staus = false;//编辑状态
    /**
     * Optional callback. Every use is null-checked, so without one the adapter still binds but
     * reports no totals or quantity changes.
     */
    private ShoppingCartAdapterInterFace shoppingCartAdapterInterFace;

    public ShoppingCartAdapter(Context contex) {
        this.contex = contex;
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Carries select and select_edit over from any current row with the same goodsId and skuId, so
     * a reload keeps the user's ticks. Example: if the old row (g1, s2) was ticked, the new (g1,
     * s2) object arrives ticked, while rows not seen before keep whatever flags they came with.
     */
    public void addDatas(List<ShoppingCartModel> datas_new) {
        for (int i = 0; i < datas_new.size(); i++) {
            ShoppingCartModel car = datas_new.get(i);
            for (int k = 0; k < mDatas.size(); k++) {
                ShoppingCartModel car_old = mDatas.get(k);
                if (car.goodsId.equals(car_old.goodsId) && car.skuId.equals(car_old.skuId)) {
                    car.select = car_old.select;
                    car.select_edit = car_old.select_edit;
                }
            }
        }
        // The list is replaced by the new objects, not merged. Unlike clearDatas this does not
        // notify, so the caller triggers the refresh.
        mDatas.clear();
        mDatas.addAll(datas_new);
    }

    public List<ShoppingCartModel> getDatas() {
        return mDatas;
    }

    /**
     * Out-of-stock rows are also set to select here, but the totals and isSelectAll skip them
     * through noStock.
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
     * The edit-mode variants touch only select_edit and leave the normal-mode ticks as they were.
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
    public ShoppingCartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_item, parent, false);
        ShoppingCartHolder holder = new ShoppingCartHolder(view);
        return holder;
    }

    /**
     * Listeners capture the bind-time position, except delete, which reads the holder's current
     * position. Every change made here goes through
     * notifyDataSetChanged, so rows are rebound with fresh positions.
     */
    @Override
    public void onBindViewHolder(final ShoppingCartHolder holder, final int position) {
        holder.name.setText(mDatas.get(position).goodsName);
        // The stored image path is appended to a fixed server base, then center-cropped and
        // rounded with radius 10.
        Glide.with(contex).load("http://203.0.113.1:88/fespWeb/" + mDatas.get(position).goodsImg).transform(new CenterCrop(contex), new GlideRoundTransForm(contex, 10)).into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image or the name opens the row's detailsUrl through SkipUtils with
                // mode "3".
                SkipUtils.goToH5(contex, mDatas.get(position).detailsUrl, "3");
            }
        });

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipUtils.goToH5(contex, mDatas.get(position).detailsUrl, "3");
            }
        });

        // The activity price is used when it is present and not the literal string "null",
        // otherwise goodsPrice. If the conversion throws, the stack trace is printed and the price
        // text is left as it was.
        if (!TextUtils.isEmpty(mDatas.get(position).activityPrice) && !"null".equals(mDatas.get(position).activityPrice)) {
            try {
                holder.price.setText("¥" + AmountUtils.changeF2Y(mDatas.get(position).activityPrice));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                holder.price.setText("¥" + AmountUtils.changeF2Y(mDatas.get(position).goodsPrice));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // An unparsable stockNum counts as 0, so the row is treated as out of stock.
        int stock = 0;
        try {
            stock = Integer.parseInt(mDatas.get(position).stockNum);
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
        LogUtils.e("stockNum:" + stock);

        // An unparsable buyNum counts as 0; the in-stock branch below then lifts it to 1.
        int this_num = 0;
        try {
            this_num = Integer.parseInt(mDatas.get(position).buyNum);
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
        LogUtils.e("buyNum:" + this_num);
        // Out of stock: the stepper listeners are removed and both buttons are greyed, and the
        // quantity is shown unclamped.
        if (stock <= 0) {
            LogUtils.e(position + "     库存不足");
            holder.reduce.setOnClickListener(null);
            holder.plus.setOnClickListener(null);
            holder.reduce.setTextColor(Color.parseColor("#d3d3d3"));
            holder.plus.setTextColor(Color.parseColor("#d3d3d3"));
            holder.num.setText("" + this_num);
            // isNoStock is derived only at bind time. The checkbox below reads it; the totals and
            // isSelectAll derive stock from stockNum.
            mDatas.get(position).isNoStock = true;
        } else {
            mDatas.get(position).isNoStock = false;
            holder.reduce.setTextColor(Color.parseColor("#666666"));
            holder.plus.setTextColor(Color.parseColor("#666666"));
            // Clamps the stored quantity. With stock 3, buyNum "5" becomes "3" and plus is greyed;
            // buyNum "0" becomes "1" and reduce is greyed. The clamp changes only the local model
            // and does not call updateGoods.
            if (this_num >= stock) {
                LogUtils.e("数量大于等于库存");
                mDatas.get(position).buyNum = "" + stock;
                holder.plus.setTextColor(Color.parseColor("#d3d3d3"));
            } else if (this_num <= 1) {
                mDatas.get(position).buyNum = "1";
                LogUtils.e("数量小于等于1");
                holder.reduce.setTextColor(Color.parseColor("#d3d3d3"));
            } else if (stock == 1) {
                holder.reduce.setTextColor(Color.parseColor("#d3d3d3"));
                holder.plus.setTextColor(Color.parseColor("#d3d3d3"));
            }
            holder.num.setText(mDatas.get(position).buyNum);

            // reduce and plus receive the position captured at bind time.
            holder.reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reduce(mDatas, position);
                }
            });
            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plus(mDatas, position);
                }
            });
        }

        // Sets the header checkbox on every bind, from isSelectAll in normal mode or
        // isSelectAllEdit in edit mode.
        if (shoppingCartAdapterInterFace != null) {
            if (!current_staus) {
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

        // Holders are recycled, so the slide state is restored from the row's isopen flag.
        if (!mDatas.get(position).isopen) {
            holder.slide.close();
        } else {
            holder.slide.open();
        }
        // Records the open state on the row. The delete listener is only attached once the row has
        // been opened.
        holder.slide.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
            @Override
            public void onChange(SlideLayout layout, boolean isOpen) {
                mDatas.get(position).isopen = isOpen;
                if (isOpen) {
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is not removed here; the broadcast receiver handles removal
                            // using goodsId and skuId.
                            int pos = holder.getLayoutPosition();
                            Intent intent = new Intent();
                            intent.setAction("android.shoppingcart.action");
                            intent.putExtra("type", "1");
                            intent.putExtra("goodsId", mDatas.get(pos).goodsId);
                            intent.putExtra("skuId", mDatas.get(pos).skuId);
                            LocalBroadcastManager.getInstance(contex).sendBroadcast(intent);
                        }
                    });
                }
            }

            @Override
            public boolean closeAll(SlideLayout layout) {
                return false;
            }
        });

        // Totals are summed over every row, not just the visible ones, in the same integer units
        // as the price strings. Example: buyNum 2, goodsPrice 1000, activityPrice 800 adds 1600 to
        // price_all and 400 to footPrice_all. A missing or unparsable activityPrice parses as 0,
        // so goodsPrice is used and no discount is added.
        if (!current_staus) {
            int count = 0;
            int price_all = 0;
            int footPrice_all = 0;
            for (int i = 0; i < mDatas.size(); i++) {
                // Stock is judged from stockNum through noStock here, not from isNoStock, which is
                // only set for rows that have been bound.
                if (true == mDatas.get(i).select && !noStock(mDatas.get(i))) {
                    //总数量
                    int count_this = 0;
                    try {
                        count_this = Integer.parseInt(mDatas.get(i).buyNum);
                    } catch (Exception ex) {
                    }
                    count += count_this;

                    //总价
                    int goodAndlistPrice = 0;
                    try {
                        goodAndlistPrice = Integer.parseInt(mDatas.get(i).activityPrice);
                    } catch (Exception ex) {
                    }
                    int total = 0;
                    try {
                        total = Integer.parseInt(mDatas.get(i).goodsPrice);
                    } catch (Exception ex) {
                    }
                    if (goodAndlistPrice == 0) {
                        price_all += (count_this * total);
                    } else {
                        price_all += (count_this * goodAndlistPrice);
                        //总共优惠的价格
                        footPrice_all += (count_this * (total - goodAndlistPrice));
                    }
                }
            }
            if (shoppingCartAdapterInterFace != null) {
                shoppingCartAdapterInterFace.updatePrice("" + price_all, "" + footPrice_all, count);
            }
        }

        // Uses the isNoStock value that this same bind set above.
        if (mDatas.get(position).isNoStock) {
            holder.name.setTextColor(contex.getResources().getColor(R.color.prohibit_color));
            holder.price.setTextColor(contex.getResources().getColor(R.color.prohibit_color));
            holder.num_layout.setVisibility(View.INVISIBLE);
            holder.cover.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(Color.parseColor("#373737"));
            holder.price.setTextColor(Color.parseColor("#ee4747"));
            holder.num_layout.setVisibility(View.VISIBLE);
            holder.cover.setVisibility(View.INVISIBLE);
        }

        // In edit mode every row can be ticked, including out-of-stock ones.
        if (current_staus) {//编辑状态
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
        } else {//非编辑状态
            // In normal mode an out-of-stock row shows the fob image and cannot be ticked.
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
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns true for an empty list.
     */
    public boolean isSelectAllEdit() {
        for (int i = 0; i < mDatas.size(); i++) {
            if (!mDatas.get(i).select_edit) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false as soon as an in-stock row is unticked. Otherwise the chain below returns
     * isSelectHas: true only if at least one in-stock row exists. Example: [ticked in-stock,
     * out-of-stock] gives true; an empty list or one with only out-of-stock rows gives false.
     */
    public boolean isSelectAll() {
        boolean isNoStockHas = false;
        boolean isSelectHas = false;
        for (int i = 0; i < mDatas.size(); i++) {
            if (!noStock(mDatas.get(i)) && !mDatas.get(i).select) {
                return false;
            } else {
                if (true == noStock(mDatas.get(i))) {
                    isNoStockHas = true;
                } else {
                    isSelectHas = true;
                }
            }
        }
        if (isNoStockHas == true && isSelectHas == true) {
            return true;
        } else if (isNoStockHas == true && isSelectHas == false) {
            return false;
        } else if (isNoStockHas == false && isSelectHas == false) {
            return false;
        } else if (isNoStockHas == false && isSelectHas == true) {
            return true;
        }
        return true;
    }

    /**
     * Unparsable, zero or negative stock all count as out of stock.
     */
    private boolean noStock(ShoppingCartModel car) {
        int stock = 0;
        try {
            stock = Integer.parseInt(car.stockNum);
        } catch (Exception ex) {
        }
        return stock <= 0;
    }

    /**
     * Does not rebind; the caller notifies to redraw rows in the new mode.
     */
    public void setStatus(boolean current_staus) {
        this.current_staus = current_staus;
    }

    public boolean getStatus() {
        return this.current_staus;
    }

    public void setShoppingCartAdapterInterFace(ShoppingCartAdapterInterFace shoppingCartAdapterInterFace) {
        this.shoppingCartAdapterInterFace = shoppingCartAdapterInterFace;
    }

    /**
     * Stops at 1. Example: "3" becomes "2", the change is sent through updateGoods, then a rebind
     * refreshes the totals.
     */
    private void reduce(List<ShoppingCartModel> list, int position) {
        int thisNum = 0;
        try {
            thisNum = Integer.parseInt(list.get(position).buyNum);
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
        if (thisNum <= 1) {
            return;
        }
        list.get(position).buyNum = "" + (thisNum - 1);
        if (shoppingCartAdapterInterFace != null) {
            shoppingCartAdapterInterFace.updateGoods(list.get(position).goodsId, list.get(position).skuId, list.get(position).buyNum);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the stock level. Example: buyNum "2" with stockNum "2" returns without change;
     * buyNum "1" becomes "2".
     */
    private void plus(List<ShoppingCartModel> list, int position) {
        int this_num = 0;
        try {
            this_num = Integer.parseInt(list.get(position).buyNum);
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
        int stock = Integer.parseInt(list.get(position).stockNum);
        if (this_num >= stock) {
            return;
        }
        list.get(position).buyNum = "" + (this_num + 1);

        if (shoppingCartAdapterInterFace != null) {
            shoppingCartAdapterInterFace.updateGoods(list.get(position).goodsId, list.get(position).skuId, list.get(position).buyNum);
        }
        notifyDataSetChanged();
    }


    /**
     * setCheckStatus drives the header checkbox, updatePrice receives the total, discount and
     * count as computed in onBindViewHolder, and updateGoods receives each stepper change.
     */
    public interface ShoppingCartAdapterInterFace {
        void setCheckStatus(boolean primary);

        void updatePrice(String totalPrice, String cutTotal, int totalCount);

        void updateGoods(String goodsId, String skuId, String count);
    }
}
