/*
 * Binds GoodsItem records into cells inflated from goods_grid_rec_item, each with a rounded image,
 * name, optional label, sold count, sold-out marker and price. The isShowPrice flag hides the
 * price for every cell; otherwise activityPrice is preferred over goodsPrice. A price that fails
 * to convert hides the price view entirely. A tap on a cell opens its detailsUrl through
 * SkipUtils.goToH5.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvivex.pregnant.Common.utils.AmountUtils;
import cn.obvivex.pregnant.Common.utils.GlideRoundTransForm;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Home.Holder.GoodGridTwoHolder;
import cn.obvivex.pregnant.Home.Model.GoodsItem;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class GoodsGridTwoRowsAdapter extends RecyclerView.Adapter<GoodGridTwoHolder>{
    private List<GoodsItem> mDatas ;
    private Context contex;
    /**
     * The initial true is always replaced by the constructor argument.
     */
    private boolean isShowPrice= true;
    public GoodsGridTwoRowsAdapter(List<GoodsItem> mDatas,Context contex,boolean isShowPrice){
        this.mDatas= mDatas;
        this.contex=contex;
        this.isShowPrice=isShowPrice;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public GoodGridTwoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goods_grid_rec_item, viewGroup,false);
        return new GoodGridTwoHolder(root);
    }


    @Override
    public void onBindViewHolder(GoodGridTwoHolder holder, final int position) {

        LogUtils.e("http://203.0.113.10:88/fespWeb/"+mDatas.get(position).goodsImg);
            // The relative image path is appended to a fixed host prefix, and CenterCrop runs
            // before the rounding transform.
            Glide.with(contex).load("http://203.0.113.10:88/fespWeb/"+mDatas.get(position).goodsImg)
                    .transform(new CenterCrop(contex),new GlideRoundTransForm(contex,10)).into(holder.head_img);
        holder.title.setText(mDatas.get(position).goodsName);
        // The label is shown only when goodsLabel is neither empty nor the literal "null";
        // otherwise it is GONE.
        if(!"null".equals(mDatas.get(position).goodsLabel)&& !TextUtils.isEmpty(mDatas.get(position).goodsLabel)){
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setContentText(mDatas.get(position).goodsLabel);
        }else{
            holder.label.setVisibility(View.GONE);
        }

        holder.nums.setText("已售"+mDatas.get(position).soldNum);

        // saleFlag "1" only toggles the sold-out marker; any other value, null included, hides it.
        if("1".equals(mDatas.get(position).saleFlag)){
            holder.empty.setVisibility(View.VISIBLE);
        }else{
            holder.empty.setVisibility(View.GONE);
        }
        // Fixed per adapter, so when it is false every cell's price is GONE.
        if(!isShowPrice){
            holder.price.setVisibility(View.GONE);
        }else {
            // An empty or "null" activityPrice falls back to goodsPrice, for example activityPrice
            // "" with goodsPrice "1200" converts "1200".
            if(!"null".equals(mDatas.get(position).activityPrice)&&!TextUtils.isEmpty(mDatas.get(position).activityPrice)){
                try {
                    // Set to VISIBLE before converting because a recycled cell may have been
                    // hidden by an earlier failed conversion.
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText("¥"+ AmountUtils.changeF2Y(mDatas.get(position).activityPrice));
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a failed conversion the price is hidden as well as cleared, so the cell
                    // shows no ¥ sign.
                    holder.price.setVisibility(View.GONE);
                    holder.price.setText("");
                }
            }else{
                try {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText("¥"+AmountUtils.changeF2Y(mDatas.get(position).goodsPrice));
                } catch (Exception e) {
                    // Same handling for goodsPrice: the view is hidden if the conversion throws.
                    holder.price.setVisibility(View.GONE);
                    holder.price.setText("");
                    e.printStackTrace();
                }
            }
        }


        // Tapping any cell, sold out or not, opens the item's detailsUrl.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkipUtils.goToH5(contex,mDatas.get(position).detailsUrl,"1");
            }
        });
    }
}
