/*
 * Fills the small recipe grid inside each meal card. Each cell's category label comes from its
 * adapter position: positions 0 to 6 map to seven fixed category names. The recipe name shown is
 * looked up across the whole data list by that category through getood, not taken from the item
 * bound to the cell. Cells past position 6 stay blank.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.obvivex.pregnant.Home.Holder.RecipeVosModel;
import cn.obvivex.pregnant.view.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyMealsItemSelfAdapter extends BaseQuickAdapter<RecipeVosModel, BaseViewHolder> {

    public Context context;

    public MyMealsItemSelfAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    /**
     * Replaces the contents rather than appending, which lets the outer adapter reload on every
     * bind.
     */
    public void addAllDatas(List<RecipeVosModel> data) {
        getData().clear();
        getData().addAll(data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecipeVosModel item) {
        // Both texts are reset first, so positions beyond 6 end up blank; getood("") matches only
        // a recipe whose categoryName is exactly "".
        helper.setText(R.id.name_type, "");
        helper.setText(R.id.name, getood(""));
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.name_type, "主食");
            // For example, position 1 is labelled 汤 and shows the first recipe in the list whose
            // category is 汤, wherever that recipe sits.
            helper.setText(R.id.name, getood("主食"));
        } else if (helper.getAdapterPosition() == 1) {
            helper.setText(R.id.name_type, "汤");
            helper.setText(R.id.name, getood("汤"));
        } else if (helper.getAdapterPosition() == 2) {
            helper.setText(R.id.name_type, "大荤");
            helper.setText(R.id.name, getood("大荤"));
        } else if (helper.getAdapterPosition() == 3) {
            helper.setText(R.id.name_type, "水果");
            helper.setText(R.id.name, getood("水果"));
        } else if (helper.getAdapterPosition() == 4) {
            helper.setText(R.id.name_type, "小荤");
            helper.setText(R.id.name, getood("小荤"));
        } else if (helper.getAdapterPosition() == 5) {
            helper.setText(R.id.name_type, "点心");
            helper.setText(R.id.name, getood("点心"));
        } else if (helper.getAdapterPosition() == 6) {
            helper.setText(R.id.name_type, "素菜");
            helper.setText(R.id.name, getood("素菜"));
        }
    }

    /**
     * Linear scan that returns the first matching recipeName, or "" when none matches; calling
     * equals on typeName lets a null categoryName simply not match.
     */
    private String getood(String typeName) {
        for (int i = 0; i < getData().size(); i++) {
            if (typeName.equals(getData().get(i).categoryName)) {
                return getData().get(i).recipeName;
            }
        }
        return "";
    }

}
