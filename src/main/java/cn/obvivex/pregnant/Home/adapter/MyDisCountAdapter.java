/*
 * Fills coupon rows for BaseQuickAdapter from DiscountItem fields. Each code field selects text:
 * unitType chooses how the amount reads, thresholdType chooses the tip and the spending threshold,
 * and checkPhone chooses the phone limit. status chooses colors, the dot and the badge, and
 * whether the "use" button appears. The button broadcasts a skip request and closes the hosting
 * DiscountV4Activity. addAllDatas and clear change only the backing list; the rows redraw when the
 * caller notifies the adapter.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import cn.obvivex.pregnant.Common.utils.AmountUtils;
import cn.obvivex.pregnant.Home.Model.DiscountItem;
import cn.obvivex.pregnant.Home.View.DiscountV4Activity;
import cn.obvivex.pregnant.view.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyDisCountAdapter extends BaseQuickAdapter<DiscountItem, BaseViewHolder> {
    public Context context;

    public MyDisCountAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DiscountItem item) {
        //面额
        if ("1".equals(item.unitType)) {//金额折扣
            // If AmountUtils.changeF2Y throws, the error is only printed and the amount view keeps
            // the recycled row's earlier text.
            try {
                helper.setText(R.id.denomination, "¥" + AmountUtils.changeF2Y(item.denomination));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("2".equals(item.unitType)) {
            // For unitType "2" the raw denomination is shown followed by "折", with no conversion.
            helper.setText(R.id.denomination, item.denomination + "折");
        } else {
            // Any other unitType blanks the amount so a recycled row shows no stale value.
            helper.setText(R.id.denomination, "");
        }
        //优惠名称
        helper.setText(R.id.couponName, item.couponName);
        //使用期限
        helper.setText(com.jkt.tdialog.R.id.time, "限" + item.startValidDay + "至" + item.endValidDay);
        //其他优惠
        if ("0".equals(item.thresholdType)) {
            // A thresholdType of "0" gives the not-combinable tip; every other value, null
            // included, gives the combinable one.
            helper.setText(R.id.tips, "不可和其他优惠券同时使用");
        } else {
            helper.setText(R.id.tips, "可以和其他优惠券同时使用");
        }
        //使用门瑳
        if ("0".equals(item.thresholdType)) {
            helper.setText(com.jkt.tdialog.R.id.text, "无门槛");
        } else {
            // Any thresholdType other than "0" prints thresholdMoney as it stands, with no amount
            // conversion.
            helper.setText(com.jkt.tdialog.R.id.text, "满" + item.thresholdMoney + "元可用");
        }
        // A checkPhone other than "0" or "1" leaves the limit text from the recycled row
        // unchanged.
        if ("0".equals(item.checkPhone)) {

            helper.setText(R.id.limit, "不限收货手机号");
        } else if ("1".equals(item.checkPhone)) {
            helper.setText(R.id.limit, "限收货号码为" + item.phone + "使用");
        }
        ImageView dot = helper.getView(R.id.dot);
        ImageView dismiss = helper.getView(R.id.dismiss);
        // Status "1" is the usable style: colored text, a visible use button and a hidden badge.
        // "2" and "3" grey everything out and differ only in the badge image. Any other status
        // keeps the colors from the previous bind.
        if ("1".equals(item.status)) {
            helper.setTextColor(R.id.denomination, Color.parseColor("#FF758E"));
            helper.getView(R.id.use).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.couponName, Color.parseColor("#333333"));
            helper.setTextColor(com.jkt.tdialog.R.id.text, Color.parseColor("#666666"));//改变颜色
            helper.setTextColor(R.id.limit, Color.parseColor("#666666"));//改变颜色
            helper.setTextColor(com.jkt.tdialog.R.id.time, Color.parseColor("#666666"));//改变颜色
            helper.setTextColor(R.id.tips, Color.parseColor("#FF758E"));//改变颜色
            dot.setImageDrawable(context.getResources().getDrawable(R.drawable.v4_red_fobb));
            dismiss.setVisibility(View.INVISIBLE);

            // The listener is set on each bind with status "1". Rows with other statuses hide the
            // button instead, so a stale listener stays unreachable.
            helper.getView(R.id.use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.custome");
                    intent.putExtra("type", "skip");
                    intent.putExtra("skipindex", 1);
                    // The broadcast carries action "android.custome", type "skip" and skipindex 1.
                    // The cast below requires the adapter's context to be a DiscountV4Activity.
                    context.sendBroadcast(intent);
                    ((DiscountV4Activity) context).finish();

                }
            });

        } else if ("2".equals(item.status)) {
            helper.setTextColor(R.id.denomination, Color.parseColor("#CCCCCC"));
            helper.getView(R.id.use).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.couponName, Color.parseColor("#CCCCCC"));
            helper.setTextColor(R.id.limit, Color.parseColor("#CCCCCC"));//改变颜色
            helper.setTextColor(com.jkt.tdialog.R.id.time, Color.parseColor("#CCCCCC"));//改变颜色
            helper.setTextColor(R.id.tips, Color.parseColor("#CCCCCC"));//改变颜色
            helper.setTextColor(com.jkt.tdialog.R.id.text, Color.parseColor("#CCCCCC"));
            dot.setImageDrawable(context.getResources().getDrawable(R.drawable.v4_red_fobb_grey));
            dismiss.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_icon_no_start));
            dismiss.setVisibility(View.VISIBLE);
        } else if ("3".equals(item.status)) {
            helper.setTextColor(R.id.denomination, Color.parseColor("#CCCCCC"));
            helper.getView(R.id.use).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.couponName, Color.parseColor("#CCCCCC"));
            helper.setTextColor(R.id.limit, Color.parseColor("#CCCCCC"));//改变颜色
            helper.setTextColor(com.jkt.tdialog.R.id.time, Color.parseColor("#CCCCCC"));//改变颜色
            helper.setTextColor(R.id.tips, Color.parseColor("#CCCCCC"));//改变颜色
            dot.setImageDrawable(context.getResources().getDrawable(R.drawable.v4_red_fobb_grey));
            helper.setTextColor(com.jkt.tdialog.R.id.text, Color.parseColor("#CCCCCC"));
            dismiss.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_icon));
            dismiss.setVisibility(View.VISIBLE);

        }


    }

    public void addAllDatas(List<DiscountItem> newDatas) {
        // Writes straight into BaseQuickAdapter's data list; no refresh is triggered here.
        getData().addAll(newDatas);

    }

    public void clear() {
        // Empties the same list; the rows redraw only once the adapter is notified.
        getData().clear();
    }
}
