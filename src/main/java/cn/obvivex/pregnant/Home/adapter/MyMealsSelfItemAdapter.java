/*
 * Binds recipe detail rows for a meal's self-selection screen. Each row shows the category, a
 * rounded image, the name and four nutrition figures with units, plus an icon chosen by adapter
 * position. It also shows the first two food materials and, in two texts split by element type,
 * the recipe's nutrient elements, with "无" where a text ends up empty. The enclosing MyMealsItem
 * is stored through setouter so a caller can read it back with getOuter; binding itself never uses
 * it.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvivex.pregnant.Common.utils.BitMapUtils;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Home.Holder.MyMealsItem;
import cn.obvivex.pregnant.Home.Holder.RecipeVosModel;
import cn.obvivex.pregnant.Home.Holder.nutrientElementsMaterialVoModel;
import cn.obvivex.pregnant.view.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyMealsSelfItemAdapter extends BaseQuickAdapter<RecipeVosModel, BaseViewHolder> {

    private Context context;

    public MyMealsSelfItemAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    public void clear() {
        getData().clear();
    }

    /**
     * Appends without clearing; call clear first to replace the list.
     */
    public void setDatas(List<RecipeVosModel> list) {
        getData().addAll(list);
    }

    //外层的套餐数据
    private MyMealsItem NutritionMealsmodel;
    //设置外层数据
    public void setouter(MyMealsItem NutritionMealsmodel) {
        // Kept only for getOuter; convert does not read it.
        this.NutritionMealsmodel = NutritionMealsmodel;
    }
    //获取外层数据
    public MyMealsItem getOuter() {
        return NutritionMealsmodel;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecipeVosModel item) {
        helper.setText(R.id.type_text, item.categoryName);
        ImageView imageView = helper.getView(R.id.img);
        BitMapUtils.loadRoundImg(context, imageView, "http://203.0.113.10:88/fespWeb/" + item.recipeImg, 5);
        helper.setText(R.id.name, item.recipeName);
        helper.setText(R.id.engery_text, "");
        helper.setText(R.id.fat_text, "");
        helper.setText(R.id.c_text, "");
        helper.setText(R.id.ph_text, "");

        // Plain concatenation shows a null field as "null" followed by its unit, for example
        // "nullkcal".
        helper.setText(R.id.engery_text, item.energyNum + "kcal");
        helper.setText(R.id.fat_text, item.fatNum + "g");
        helper.setText(R.id.c_text, item.carbohydrate + "g");
        helper.setText(R.id.ph_text, item.proteinNum + "g");

        ImageView ht_img = helper.getView(R.id.my_meals_self_item_type_icon);
        // The icon depends on position 0–6 only. Later positions show no icon.
        if (helper.getAdapterPosition() == 0) {
            ht_img.setImageDrawable(context.getResources().getDrawable(R.drawable.main_food));
        } else if (helper.getAdapterPosition() == 1) {
            ht_img.setImageDrawable(context.getResources().getDrawable(R.drawable.main_jitui));
        } else if (helper.getAdapterPosition() == 2) {
            ht_img.setImageDrawable(context.getResources().getDrawable(R.drawable.main_setting));
        } else if (helper.getAdapterPosition() == 3) {
            ht_img.setImageDrawable(context.getResources().getDrawable(R.drawable.main_sucai));
        } else if (helper.getAdapterPosition() == 4) {
            ht_img.setImageDrawable(context.getResources().getDrawable(R.drawable.main_soup));
        } else if (helper.getAdapterPosition() == 5) {
            ht_img.setImageDrawable(context.getResources().getDrawable(R.drawable.main_firut));
        } else if (helper.getAdapterPosition() == 6) {
            ht_img.setImageDrawable(context.getResources().getDrawable(R.drawable.main_cake));
        } else {
            ht_img.setImageDrawable(null);
        }

        //处理底部的食材数据
        try {
            // The four texts are cleared first because a short list throws partway through; for
            // example, with one material cus1 and cos1 are filled, get(1) throws, and cus2 and
            // cos2 stay empty.
            helper.setText(R.id.cus1, "");
            helper.setText(R.id.cos1, "");
            helper.setText(R.id.cus2, "");
            helper.setText(R.id.cos2, "");

            helper.setText(R.id.cus1, item.nutrientFoodMaterialVos.get(0).name + "：");
            helper.setText(R.id.cos1, item.nutrientFoodMaterialVos.get(0).weight + "g");
            helper.setText(R.id.cus2, item.nutrientFoodMaterialVos.get(1).name + "：");
            helper.setText(R.id.cos2, item.nutrientFoodMaterialVos.get(1).weight + "g");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Taps on the change button go to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.change);

        //添加底部element数据
        try {
            TextView topText = helper.getView(R.id.element_text);
            // Both texts are reset because the loop below appends to whatever text is already
            // there.
            topText.setText("");
            TextView bottomText = helper.getView(R.id.little_element_text);
            bottomText.setText("");
            if (item.nutrientElementsMaterialVo != null && item.nutrientElementsMaterialVo.size() != 0) {
                for (int index = 0; index < item.nutrientElementsMaterialVo.size(); index++) {
                    nutrientElementsMaterialVoModel model = item.nutrientElementsMaterialVo.get(index);
                    if ("1".equals(model.type)) {
                        // Each type-"1" element is appended as name, a space, number and unit,
                        // then "; ". For example, name "A", number 2 and unit "mg" add "A 2mg; ".
                        // Type "2" goes to the lower text, and other types are skipped.
                        topText.setText(topText.getText().toString() + model.nutrientName + " " + model.elementsNum + model.unitName + "; ");
                    } else if ("2".equals(model.type)) {
                        bottomText.setText(bottomText.getText().toString() + model.nutrientName + " " + model.elementsNum + model.unitName + "; ");
                    }
                }
            }
            // A blank result, or the literal text "null", becomes "无".
            if (TextUtils.isEmpty(bottomText.getText().toString().trim()) || "null".equals(bottomText.getText().toString())) {
                bottomText.setText("无");
            }
            if (TextUtils.isEmpty(topText.getText().toString().trim()) || "null".equals(topText.getText().toString())) {
                topText.setText("无");
            }
        } catch (Exception e) {
            // Any failure in the element section is only logged, leaving whichever texts were
            // already set.
            LogUtils.e(e.getMessage());
        }
    }

}
