/*
 * Binds meal delivery records (MyMealsItem) to cards. editFlag sets the button label, its
 * background and the screen a tap opens; deliveryType sets the lunch/dinner label. The card shows
 * the package name, a rounded image, and the arrival time cut to hours and minutes. Each card
 * holds a nested two-column grid that lists the recipes of the package's first nutrition meal
 * through MyMealsItemSelfAdapter. currentDate is read when a button is tapped, so the value most
 * recently set through setCurrentDate is the one passed on.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvivex.pregnant.Common.utils.BitMapUtils;
import cn.obvivex.pregnant.Home.Holder.MyMealsItem;
import cn.obvivex.pregnant.Home.View.MyMealSeft;
import cn.obvivex.pregnant.Home.View.MyMealsResultActivity;
import cn.obvivex.pregnant.view.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyMealsItemAdapter extends BaseQuickAdapter<MyMealsItem, BaseViewHolder> {

    /**
     * Used for drawables, image loading and starting the detail screens.
     */
    public Context context;

    public MyMealsItemAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    /**
     * Sent as the "currentDate" extra from both button handlers; it stays null until
     * setCurrentDate is called.
     */
    public String currentDate;

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    /**
     * Appends straight to the backing list and signals no change, so the caller has to notify the
     * adapter afterwards.
     */
    public void addAllDatas(List<MyMealsItem> data) {
        getData().addAll(data);
    }

    public void clear() {
        getData().clear();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final MyMealsItem item) {
        TextView textView = helper.getView(R.id.watch);
        // Flag "0" means the recommended package can still be changed: the label is 自选 and the
        // button opens MyMealSeft.
        if ("0".equals(item.editFlag)) {
            textView.setText("自选");
            textView.setBackground(context.getResources().getDrawable(R.drawable.my_meals_item_edit_bt_bg));
            helper.setText(R.id.texttext, "默认推荐");
            helper.getView(R.id.watch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyMealSeft.class);
                    intent.putExtra("id", item.id);
                    intent.putExtra("currentDate", currentDate);
                    context.startActivity(intent);
                }
            });
        } else if ("1".equals(item.editFlag)) {
            // Flag "1" means the user has already chosen: the label is 查看 and the button opens
            // MyMealsResultActivity.
            textView.setText("查看");
            textView.setBackground(context.getResources().getDrawable(R.drawable.my_meals_item_bt_bg));
            helper.setText(R.id.texttext, "我的已选");
            // Routes taps on texttext to the adapter's item-child click listener rather than
            // handling them here.
            helper.addOnClickListener(R.id.texttext);
            helper.getView(R.id.watch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyMealsResultActivity.class);
                    intent.putExtra("id", item.id);
                    intent.putExtra("currentDate", currentDate);
                    context.startActivity(intent);
                }
            });
        } else {
            // Any other flag blanks both texts and removes the button listener, so a recycled card
            // does not keep the previous item's navigation.
            helper.setText(R.id.texttext, "");
            textView.setText("");
            helper.addOnClickListener(R.id.texttext);
            helper.getView(R.id.watch).setOnClickListener(null);
        }

        // "1" shows lunch, "2" shows dinner, and any other value shows nothing.
        if ("1".equals(item.deliveryType)) {
            helper.setText(R.id.type_text, "午餐");
        } else if ("2".equals(item.deliveryType)) {
            helper.setText(R.id.type_text, "晚餐");
        } else {
            helper.setText(R.id.type_text, "");
        }
        // nutrientPackageDetailsVo must be non-null here; a null value throws during binding.
        helper.setText(R.id.package_name, item.nutrientPackageDetailsVo.packageName);
        ImageView imageView = helper.getView(R.id.img);
        // The package image path is appended to a fixed server prefix and drawn with a corner
        // radius of 5.
        BitMapUtils.loadRoundImg(context, imageView, "http://203.0.113.10:88/fespWeb/" + item.nutrientPackageDetailsVo.packageImg, 5);
        // deliveryTime is expected as two space-separated parts whose second part is h:m:s; for
        // example, "X 11:30:00" shows "11:30". Any other shape leaves the arrive text as it was.
        String[] strings = item.deliveryTime.split(" ");
        if (strings != null && strings.length == 2) {
            String[] tems = strings[1].split(":");
            if (tems != null && tems.length == 3) {
                helper.setText(R.id.arrive, tems[0] + ":" + tems[1]);
            }
        }
        //添加RecyclerView item布局
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // The grid and its adapter are created only the first time this card view is bound; later
        // binds reuse them.
        if (recyclerView.getAdapter() == null) {
            GridLayoutManager manager = new GridLayoutManager(context, 2);
            manager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(new MyMealsItemSelfAdapter(R.layout.my_reicp_item, context));
        }
        MyMealsItemSelfAdapter adapter = (MyMealsItemSelfAdapter) recyclerView.getAdapter();
        // The inner addAllDatas clears before adding, so rebinding replaces the recipes instead of
        // stacking them. Only nutritionMeals.get(0) is shown, and an empty list throws here.
        adapter.addAllDatas(item.nutrientPackageDetailsVo.nutritionMeals.get(0).recipeVos);
        adapter.notifyDataSetChanged();
    }

}
