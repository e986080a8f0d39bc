/*
 * Binds GoodsItem records into product cards under sticky section headers.
 * StickyRecyclerHeadersAdapter places a header wherever the header id changes, and the id comes
 * from the item title. A row is either a placeholder image for an empty recommendation slot or a
 * full card with price, stock state and label. On nutrition and birth packages, the plus button
 * copies the item's code, image, name and contentId into public fields and calls the registered
 * interface. On other items it broadcasts a one-unit add-to-cart request. Both paths record the
 * tapped view and position. Data is replaced through addDatas, which does not notify the adapter.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvivex.pregnant.Common.utils.AmountUtils;
import cn.obvivex.pregnant.Common.utils.BitMapUtils;
import cn.obvivex.pregnant.Common.utils.GlideRoundTransForm;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Home.Holder.GoodListHeaderHolder;
import cn.obvivex.pregnant.Home.Holder.GoodListHolderV1;
import cn.obvivex.pregnant.Home.Model.GoodsItem;
import cn.obvivex.pregnant.Home.View.GoodsDetailActivity;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodListAdapterV2 extends RecyclerView.Adapter<GoodListHolderV1> implements StickyRecyclerHeadersAdapter {
    /**
     * Created by the adapter itself; getDatas returns this live list, so changes made through it
     * show up directly in the rows.
     */
    private  List<GoodsItem> mDatas ;
    private Context contex;

    /**
     * Public so outside code can read which row and plus view were tapped last; they stay at 0 and
     * null until the first tap.
     */
    public int move_index;
    public View move_view;

    public GoodListAdapterV2(Context contex){
        mDatas = new ArrayList<>();
        this.contex=contex;
    }
    public List<GoodsItem> getDatas(){
        return mDatas;
    }


    /**
     * Called only from the package branch of the plus button, so it must be set through
     * setInterface before such an item's plus button is tapped.
     */
    public GoodListAdapterInterface inter =null;
    public interface GoodListAdapterInterface{
        public void showPopwindow();
    }
    public void setInterface(GoodListAdapterInterface inter){
        this.inter =inter;
    }

    /**
     * Replaces the contents rather than the reference, so a list obtained earlier from getDatas
     * stays the live one; the caller still has to notify the adapter.
     */
    public void addDatas(List<GoodsItem> data){
        mDatas.clear();
        mDatas.addAll(data);
    }
    public GoodsItem getDataBypostion(int position){
        return mDatas.get(position);
    }

    @Override
    public long getHeaderId(int i) {
        // Items with the same title share one header id, and abs keeps it non-negative. Example:
        // titles A, A, B give ids x, x, y, which produces two headers. Items of one title must
        // therefore sit next to each other.
        return Math.abs(mDatas.get(i).title.hashCode());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v3_goods_header_item, parent, false);
        return new GoodListHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GoodListHeaderHolder goodListHeaderHolder = (GoodListHeaderHolder) holder;
        // The header text and the more link come from the item at the given position, which shares
        // its title with the rest of its section.
        goodListHeaderHolder.doctor_title.setText(mDatas.get(position).title);

        //说明地址为null，需要隐藏更多
        if(TextUtils.isEmpty(mDatas.get(position).moreUrl)||"null".equals(mDatas.get(position).moreUrl)){
            goodListHeaderHolder.doctor_more.setVisibility(View.GONE);
        }else{
            goodListHeaderHolder.doctor_more.setVisibility(View.VISIBLE);
            // The listener is set only when the link is shown; a hidden button cannot be tapped.
            goodListHeaderHolder.doctor_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkipUtils.goToH5(contex,mDatas.get(position).moreUrl,"1");
                }
            });
        }

    }



    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public GoodListHolderV1 onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.v3_good_listview_item_v1, viewGroup, false);
        return new GoodListHolderV1(root);
    }


    @Override
    public long getItemId(int position) {

        return super.getItemId(position);
    }

    /**
     * Filled from the tapped package item just before showPopwindow is called, so that callback
     * can read this item's code, image, name and contentId.
     */
    public String code;
    public String goodsImg;
    public String goodName;
    public String packageId;
    @Override
    public void onBindViewHolder(final GoodListHolderV1 holder, final int position) {

        //推荐位判断
        if(mDatas.get(position).index==0&&mDatas.get(position).isRecommandempty){
            // An empty recommendation slot is index 0 with isRecommandempty. It shows only the
            // placeholder image and returns early, so none of the card bindings below run for it.
            holder.root.setVisibility(View.GONE);
            holder.empty_recpmmand_layout.setVisibility(View.VISIBLE);
            BitMapUtils.loadRoundImgDi(contex,holder.empty_recpmmand, "http://203.0.113.10:88/fespWeb/"+mDatas.get(position).imgUrl,0);
            return;
        }else{
            // Both views are restored for a normal item because this holder may have shown a
            // placeholder before.
            holder.root.setVisibility(View.VISIBLE);
            holder.empty_recpmmand_layout.setVisibility(View.GONE);
        }


        Glide.with(contex).load("http://203.0.113.10:88/fespWeb/"+mDatas.get(position).goodsImg)
                .transform(new CenterCrop(contex),new GlideRoundTransForm(contex,10)).into(holder.head_img);
        holder.title.setText(mDatas.get(position).goodsName);
        holder.sold.setText("已售"+mDatas.get(position).soldNum+"份");

        // INVISIBLE rather than GONE keeps the label's space, so cards with and without a label
        // line up.
        if(!TextUtils.isEmpty(mDatas.get(position).goodsLabel)&& !"null".equals(mDatas.get(position).goodsLabel)){
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(mDatas.get(position).goodsLabel);
        }else{
            holder.label.setVisibility(View.INVISIBLE);
        }

        //优先显示活动价
        String price =mDatas.get(position).goodsPrice;
        String activityPrice =mDatas.get(position).activityPrice;
        // An activityPrice that is empty or the literal "null" falls back to goodsPrice. Example:
        // goodsPrice "1990" with activityPrice "1590" passes "1590" to the converter.
        if(TextUtils.isEmpty(activityPrice)||"null".equals(activityPrice)){
            price =mDatas.get(position).goodsPrice;
        }else{
            price =activityPrice;
        }
        try {
            // If the conversion throws, the card shows ¥0.00 instead of failing the bind.
            holder.nums.setText("¥"+ AmountUtils.v3_changeF2Y(price));
        } catch (Exception e) {
            e.printStackTrace();
            holder.nums.setText("¥0.00");
        }
        // 无库存时不显示加号，营养套餐和出生套餐不判断库存
        if(("null".equals(mDatas.get(position).stockNum)||TextUtils.isEmpty(mDatas.get(position).stockNum) || "0".equals(mDatas.get(position).stockNum))&&!"NUTRITION_PACKAGE".equals(mDatas.get(position).code)&&!"BIRTH_PACKAGE".equals(mDatas.get(position).code)){

            // Out of stock means stockNum is empty, "null" or "0" on an item that is neither
            // package code. The label turns grey, the sold-out marker shows, and plus becomes
            // INVISIBLE so it keeps its place.
            holder.label.setBackgroundDrawable(contex.getResources().getDrawable(R.drawable.v3_good_right_empty_layout_top_right_grey));
            holder.empty.setVisibility(View.VISIBLE);
            holder.plus.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(contex.getResources().getColor(R.color.black_ABABAB));
            holder.nums.setTextColor(contex.getResources().getColor(R.color.riqi));
        }else{
            // Colours and plus visibility are reset here because a recycled holder may have been
            // greyed out for an earlier item.
            holder.plus.setVisibility(View.VISIBLE);
            holder.title.setTextColor(contex.getResources().getColor(R.color.font_black));
            holder.nums.setTextColor(contex.getResources().getColor(R.color.new_status_color));
            //营养套餐和出生套餐弹出选择窗口，其他直接加入购物车
            if("NUTRITION_PACKAGE".equals(mDatas.get(position).code)||"BIRTH_PACKAGE".equals(mDatas.get(position).code)){
                // Package items go through the interface for a chooser instead of being added
                // straight to the cart.
                holder.plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            code="";
                        code=mDatas.get(position).code;
                            goodsImg="";
                        goodsImg=mDatas.get(position).goodsImg;
                            goodName="";
                        goodName=mDatas.get(position).goodsName;
                        packageId="";
                        packageId=mDatas.get(position).contentId;
                        inter.showPopwindow();
                        // move_view and move_index are assigned after showPopwindow returns, so
                        // code run inside that call still sees the values from the previous tap.
                        move_view =null;
                        move_view =holder.plus;
                        move_index =-1;
                        move_index =position;
                    }
                });
            }else {
                holder.plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The local broadcast carries a fixed quantity of "1", the item's code as
                        // categoryCode, and an empty deliverDate.
                        Intent  intent =new Intent();
                        intent.setAction("android.shoppingcart.action");
                        intent.putExtra("goodsId", mDatas.get(position).id);
                        intent.putExtra("skuId", mDatas.get(position).skuId);
                        intent.putExtra("buyNum", "1");
                        intent.putExtra("categoryCode", mDatas.get(position).code);
                        intent.putExtra("deliverDate", "");
                        LocalBroadcastManager.getInstance(contex).sendBroadcast(intent);


                        move_view =null;
                        move_view =holder.plus;
                        move_index =-1;
                        move_index =position;
                    }
                });
            }

            // In-stock label background and marker are restored so a recycled card does not stay
            // marked as sold out.
            holder.label.setBackgroundDrawable(contex.getResources().getDrawable(R.drawable.v3_good_right_empty_layout_top_right));
            holder.empty.setVisibility(View.GONE);
        }


        holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen gets contentId and the item's categoryCode field, whereas
                    // the cart broadcast sends the code field under that key.
                    Intent intent =new Intent(contex,GoodsDetailActivity.class);
                    intent.putExtra("packageId",mDatas.get(position).contentId);
                    intent.putExtra("categoryCode",mDatas.get(position).categoryCode);
                    contex.startActivity(intent);
            }
        });

        // The base grey is set on every bind; the nutrition branch then colours only part of the
        // text with a span.
        holder.doctor.setTextColor(contex.getResources().getColor(R.color.black_A4A4A4));
        if("NUTRITION_PACKAGE".equals(mDatas.get(position).code)){
            try {
                // The text before 孕 is five characters long, and the span offsets below depend on
                // that, so changing the prefix means changing them too.
                String tag="适宜人群：孕"+mDatas.get(position).gestationalWeeks+"周";
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(tag);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(contex.getResources().getColor(R.color.new_status_color));
                // The span starts at index 5, the 孕 after the fixed prefix, and covers 孕, the
                // weeks and 周. For weeks "12" the text is 适宜人群：孕12周 and the span runs from 5 to 9.
                // A null weeks value throws here; it is logged and the description is cleared.
                builder.setSpan(redSpan,5,5+mDatas.get(position).gestationalWeeks.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.doctor.setText(builder);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                holder.doctor.setText("");
            }
        }else {
            // Other items show goodsDesc; an empty or "null" value clears the text so a recycled
            // card does not keep an old description.
            if(!TextUtils.isEmpty(mDatas.get(position).goodsDesc) && !"null".equals(mDatas.get(position).goodsDesc)){
                holder.doctor.setText(mDatas.get(position).goodsDesc);
            }else{
                holder.doctor.setText("");
            }
        }
    }
}
