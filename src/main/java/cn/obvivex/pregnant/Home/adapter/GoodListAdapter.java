/*
 * Binds goods items to rows showing a rounded, centre-cropped image from the server, the name, the
 * sold count and a sold-out marker. A second text line and a tag depend on the category code given
 * at construction. Tapping a row opens the item's detailsUrl through SkipUtils.goToH5. The adapter
 * reads the caller's list directly.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvivex.pregnant.Common.utils.GlideRoundTransForm;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Home.Holder.GoodListHolder;
import cn.obvivex.pregnant.Home.Model.GoodsItem;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class GoodListAdapter extends RecyclerView.Adapter<GoodListHolder> {
    private List<GoodsItem> mDatas;
    private Context contex;
    private String code;

    public GoodListAdapter(List<GoodsItem> mDatas, Context contex,String code) {
        this.mDatas = mDatas;
        this.contex = contex;
        this.code = code;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public GoodListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.good_listview_item, parent, false);
        return new GoodListHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodListHolder holder, final int position) {
        // Logs the full image URL that is loaded below.
        LogUtils.e("http://203.0.113.10:88/fespWeb/" + mDatas.get(position).goodsImg);
        Glide.with(contex)
                .load("http://203.0.113.10:88/fespWeb/" + mDatas.get(position).goodsImg)
                .transform(new BitmapTransformation[]{new CenterCrop(contex), new GlideRoundTransForm(contex, 10)})
                .into(holder.head_img);
        holder.title.setText(mDatas.get(position).goodsName);
        // The divider is hidden only on the first row.
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.nums.setText("已售" + mDatas.get(position).soldNum);

        // saleFlag "1" shows the empty marker; any other value, including null, hides it.
        if ("1".equals(mDatas.get(position).saleFlag)){
            holder.empty.setVisibility(View.VISIBLE);
        }else{
            holder.empty.setVisibility(View.GONE);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                SkipUtils.goToH5(contex,mDatas.get(position).detailsUrl,"1");
            }
        });

        // Cleared first so a recycled row never keeps a previous item's tag in the non-nutrition
        // branch.
        holder.tag.setText("");
        // Nutrition packages show the suitable gestational weeks and a label. Other categories
        // show the description, and their tag stays empty.
        if ("NUTRITION_PACKAGE".equals(code)){
            holder.doctor.setText("适宜"+mDatas.get(position).gestationalWeeks+"孕周");
            // The literal text "null" is treated the same as an empty label.
            if ("null".equals(mDatas.get(position).goodsLabel) || TextUtils.isEmpty(mDatas.get(position).goodsLabel)){
                holder.tag.setText("");
            }else{
                holder.tag.setText(mDatas.get(position).goodsLabel);
            }
        }else{

            if (TextUtils.isEmpty(mDatas.get(position).goodsDesc) || "null".equals(mDatas.get(position).goodsDesc)){
                holder.doctor.setText("");
            }else{
                holder.doctor.setText(mDatas.get(position).goodsDesc);
            }
        }
    }
}
