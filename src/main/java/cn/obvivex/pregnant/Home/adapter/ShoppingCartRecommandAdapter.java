/*
 * Shows recommended goods as two-column cards sized from the screen width. Each card has a
 * top-rounded image, a price, a sold count, an add button and a tap-through to the detail page.
 * The add button does not change the cart itself: it sends a local broadcast of type "2" on the
 * same action the cart adapter uses for delete. clearDatas and addDatas do not notify, so callers
 * refresh after using them.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obvivex.pregnant.Common.utils.AmountUtils;
import cn.obvivex.pregnant.Common.utils.DenisityUtil;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Home.Holder.ShoppingCartRecommandHoler;
import cn.obvivex.pregnant.Home.Model.ShoppingCartModel;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ShoppingCartRecommandAdapter extends RecyclerView.Adapter<ShoppingCartRecommandHoler> {
    private List<ShoppingCartModel> mDatas = new ArrayList<>();
    private Context contex;
    /**
     * Screen width and dp sizes are converted to pixels once, in the constructor, and reused on
     * every bind.
     */
    private int screen_with = 0;
    private int dptopx_10 = 0;
    private int dptopx_15 = 0;
    private int dptopx_5 = 0;

    public ShoppingCartRecommandAdapter(Context contex) {
        this.contex = contex;
        screen_with = DenisityUtil.getScreenWidth(contex);
        dptopx_5 = DenisityUtil.dip2px(contex, 5);
        dptopx_15 = DenisityUtil.dip2px(contex, 15);
        dptopx_10 = DenisityUtil.dip2px(contex, 10);
    }

    public void clearDatas() {
        mDatas.clear();
    }

    public void addDatas(List<ShoppingCartModel> datas_new) {
        // Appends without replacing or removing duplicates.
        mDatas.addAll(datas_new);
    }

    @Override
    public ShoppingCartRecommandHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shoppingcart_recommand_item, parent, false);
        ShoppingCartRecommandHoler holer = new ShoppingCartRecommandHoler(view);
        return holer;
    }

    @Override
    public void onBindViewHolder(ShoppingCartRecommandHoler holer, final int position) {
        holer.name.setText(mDatas.get(position).goodsName);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Two cards per row. Even positions get 10dp left and 5dp right margins, odd positions the
        // reverse, so the margins add up to 30dp, which matches the 2 × 15dp subtracted here.
        // Example: a 1080px screen at 3x density gives 540 − 45 = 495px per card.
        params.width = (screen_with / 2) - dptopx_15;
        if (position % 2 == 1) {
            params.leftMargin = dptopx_5;
            params.rightMargin = dptopx_10;
        } else {
            params.leftMargin = dptopx_10;
            params.rightMargin = dptopx_5;
        }
        params.topMargin = dptopx_10;
        holer.layout.setLayoutParams(params);

        RelativeLayout.LayoutParams params_img = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The image is square, matching the card width.
        params_img.width = params.width;
        params_img.height = params.width;
        holer.img.setLayoutParams(params_img);
        // Only the top corners are rounded, with a 15dp radius, after a center crop.
        Glide.with(contex).load("http://203.0.113.1:88/fespWeb/" + mDatas.get(position).goodsImg).centerCrop().bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(contex), new RoundedCornersTransformation(contex, dptopx_15, 0, RoundedCornersTransformation.CornerType.TOP))).into(holer.img);

        // Cleared first so a failed conversion does not leave a recycled card's old price.
        holer.price.setText("");
        if (!TextUtils.isEmpty(mDatas.get(position).activityPrice) && !"null".equals(mDatas.get(position).activityPrice)) {
            try {
                holer.price.setText("¥" + AmountUtils.changeF2Y(mDatas.get(position).activityPrice));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                holer.price.setText("¥" + AmountUtils.changeF2Y(mDatas.get(position).goodsPrice));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        holer.sale_num.setText(mDatas.get(position).soldNum);

        holer.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.shoppingcart.action");
                intent.putExtra("type", "2");
                // The goodsId extra comes from the model's id field, not goodsId as in the cart's
                // delete broadcast.
                intent.putExtra("goodsId", mDatas.get(position).id);
                intent.putExtra("skuId", mDatas.get(position).skuId);
                LocalBroadcastManager.getInstance(contex).sendBroadcast(intent);
            }
        });

        holer.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the card opens detailsUrl with the same mode "3" as the cart
                // rows.
                SkipUtils.goToH5(contex, mDatas.get(position).detailsUrl, "3");
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
