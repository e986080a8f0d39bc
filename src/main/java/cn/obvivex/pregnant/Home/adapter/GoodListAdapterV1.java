/*
 * Binds a list of GoodsItem records into RecyclerView rows. Each row shows a Glide-loaded image,
 * the name, a sold count and a description line. The constructor's code picks which description is
 * shown, and type decides whether the plus button appears. A tap on the plus button either warns
 * that the item is sold out or sends a local broadcast with the goods and sku ids. A tap on the
 * row opens the item's detailsUrl through SkipUtils.goToH5.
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

import cn.obvivex.pregnant.Common.utils.GlideRoundTransForm;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Home.Holder.GoodListHolderV1;
import cn.obvivex.pregnant.Home.Model.GoodsItem;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class GoodListAdapterV1 extends RecyclerView.Adapter<GoodListHolderV1>{
    /**
     * Held by reference and never copied, so the owner changes it and must notify the adapter
     * itself; getItemCount reads its size directly.
     */
    private List<GoodsItem> mDatas ;
    private Context contex;
    /**
     * Compared with "NUTRITION_PACKAGE" during binding to choose between gestational weeks plus
     * label, and goodsDesc, for the description line.
     */
    private String code;
    /**
     * Only "1" shows the plus button; any other value, null included, hides it.
     */
    private String type ;

    public GoodListAdapterV1(List<GoodsItem> mDatas,Context contex,String code,String type){
        this.mDatas= mDatas;
        this.contex=contex;
        this.code=code;
        this.type=type;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public GoodListHolderV1 onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.good_listview_item_v1, viewGroup,false);
        return new GoodListHolderV1(root);
    }



    @Override
    public void onBindViewHolder(GoodListHolderV1 holder, final int position) {
        LogUtils.e("http://203.0.113.10:88/fespWeb/"+mDatas.get(position).goodsImg);

        // The relative goodsImg path is appended to a fixed host prefix, and CenterCrop runs
        // before GlideRoundTransForm so the image fills the view before it is rounded.
        Glide.with(contex).load("http://203.0.113.10:88/fespWeb/"+mDatas.get(position).goodsImg)
                .transform(new CenterCrop(contex),new GlideRoundTransForm(contex,10)).into(holder.head_img);

        holder.title.setText(mDatas.get(position).goodsName);
        // Holders are recycled, so each branch sets the divider's visibility explicitly; only the
        // first row hides it.
        if(position==0){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.nums.setText("已售"+mDatas.get(position).soldNum);
        // saleFlag "1" marks the item sold out: the empty marker shows and the plus button only
        // shows a toast. Any other value, null included, counts as in stock.
        if("1".equals(mDatas.get(position).saleFlag)){
            holder.empty.setVisibility(View.VISIBLE);
            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.showShortToast(contex,"商品已售空");
                }
            });
        }else{
            holder.empty.setVisibility(View.GONE);
            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Receivers registered with LocalBroadcastManager for this action get the
                    // goodsId and skuId of the item at the bound position.
                    Intent  intent =new Intent();
                    intent.setAction("android.shoppingcart.action");
                    intent.putExtra("goodsId", mDatas.get(position).id);
                    intent.putExtra("skuId", mDatas.get(position).skuId);
                    LocalBroadcastManager.getInstance(contex).sendBroadcast(intent);
                }
            });

        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkipUtils.goToH5(contex,mDatas.get(position).detailsUrl,"1");
            }
        });
        // Cleared first so a recycled row never keeps an earlier item's tag; only the nutrition
        // branch can set it again.
        holder.tag.setText("");
        if("NUTRITION_PACKAGE".equals(code)){
            holder.doctor.setText("适宜"+mDatas.get(position).gestationalWeeks+"孕周");
            // A label that is empty or holds the literal text "null" counts as missing.
            if(!"null".equals(mDatas.get(position).goodsLabel)&& !TextUtils.isEmpty(mDatas.get(position).goodsLabel)){
                holder.tag.setText(mDatas.get(position).goodsLabel);
            }else{
                holder.tag.setText("");
            }
        }else {
            if(!TextUtils.isEmpty(mDatas.get(position).goodsDesc) && !"null".equals(mDatas.get(position).goodsDesc)){
                holder.doctor.setText(mDatas.get(position).goodsDesc);
            }else{
                holder.doctor.setText("");
            }

        }

        // Visibility depends only on the adapter-wide type, so a sold-out item still shows the
        // button when type is "1".
        if("1".equals(type)){
            holder.plus.setVisibility(View.VISIBLE);
        } else {
            holder.plus.setVisibility(View.GONE);
        }
    }
}
