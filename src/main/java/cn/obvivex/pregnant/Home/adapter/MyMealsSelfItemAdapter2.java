/*
 * Binds one row per nutrient element target, showing the name, unit, "consumed/target" text and a
 * donut ring. The consumed amount comes from the meals model given to setDatas: for each recipe,
 * it adds the elementsNum of every material entry whose elementsId matches the row's element. When
 * the model, its recipe list or a recipe's material list is null or empty, that part adds nothing.
 * The ring and the text colour then show where consumed stands against the target, using a 90% /
 * 110% band.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;

import cn.obvivex.pregnant.Home.Bean.nutrientWeeksElementsVoModel;
import cn.obvivex.pregnant.Home.Holder.NutritionMealsModel;
import cn.obvivex.pregnant.Home.Holder.nutrientElementsMaterialVoModel;
import cn.obvivex.pregnant.view.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.List;

public class MyMealsSelfItemAdapter2 extends BaseQuickAdapter<nutrientWeeksElementsVoModel, BaseViewHolder> {

    public MyMealsSelfItemAdapter2(int layoutResId) {
        super(layoutResId);
    }

    public NutritionMealsModel datas;

    public void setDatas(NutritionMealsModel datas) {
        this.datas = datas;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, nutrientWeeksElementsVoModel model) {
        holder.setText(R.id.name, model.nutrientName);
        holder.setText(R.id.danwei, model.unitName);
        float dangqian = 0;
        // Any exception while parsing or matching ends the summing early, for example a null
        // elementsId on the row or a non-numeric elementsNum.
        try {
            if (datas != null && datas.recipeVos != null) {
                if (datas.recipeVos.size() != 0) {
                    for (int i = 0; i < datas.recipeVos.size(); i++) {
                        List<nutrientElementsMaterialVoModel> list = datas.recipeVos.get(i).nutrientElementsMaterialVo;
                        if (list != null){
                            if (list.size() != 0){
                                for (int j = 0; j < list.size(); j++){
                                    if (model.elementsId.equals(list.get(j).elementsId)) {
                                        dangqian = dangqian + Float.parseFloat(list.get(j).elementsNum);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // stop summing on bad data and keep the amount gathered so far
        }
        // The target is parsed outside the try, so a non-numeric model.elementsNum makes this bind
        // throw.
        holder.setText(R.id.num, String.format("%.1f", dangqian) + "/" + String.format("%.1f", Float.parseFloat(model.elementsNum)));
        DonutProgress donut_progress = holder.getView(R.id.donut_progress);
        // The ring's max is the target truncated to int, so a target of 50.7 gives max 50.
        donut_progress.setMax((int) Double.parseDouble(model.elementsNum));
        // Progress is capped at the truncated target so the ring never overfills. With a target of
        // 50.7 and 60 consumed, progress is 50.
        if (dangqian >= (int) Double.parseDouble(model.elementsNum)) {
            donut_progress.setProgress((int) Double.parseDouble(model.elementsNum));
        } else {
            donut_progress.setProgress((int) dangqian);
        }
        // The colour band uses the untruncated target. For a target of 50, consumed under 45 is
        // blue, over 55 is red, and 45 through 55 is green.
        if (dangqian < Double.parseDouble(model.elementsNum) * 0.9) {
            donut_progress.setFinishedStrokeColor(Color.parseColor("#75B6FF"));
            holder.setTextColor(R.id.num, Color.parseColor("#75B6FF"));
        } else if (Double.parseDouble(model.elementsNum) * 1.1 < dangqian) {
            donut_progress.setFinishedStrokeColor(Color.parseColor("#FF758E"));
            holder.setTextColor(R.id.num, Color.parseColor("#FF758E"));
        } else {
            donut_progress.setFinishedStrokeColor(Color.parseColor("#66D6CC"));
            holder.setTextColor(R.id.num, Color.parseColor("#66D6CC"));
        }
    }
}
