/*
 * Shows four nutrient summary rows (energy, fat, carbohydrate, protein), each with a horizontal
 * progress bar, and picks the nutrient by the row's position, not by its String item. setDatas
 * must supply a meals model whose recipeVos list is non-null before rows are bound, because
 * convert reads it without a check. setRecommand supplies the recommended targets. Each bind
 * re-sums the four nutrients over every recipe, writes the totals back into the shared model as
 * strings, and compares each total to its target with a 10% band. That band picks the label, the
 * arrow icon and the bar gradient.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import cn.obvivex.pregnant.Home.Holder.NutritionMealsModel;
import cn.obvivex.pregnant.view.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class MyMealsSelfItemAdapter1 extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Used only to load the arrow drawables shown beside each row.
     */
    private Context context;
    /**
     * The four recommended targets stay 0 until setRecommand runs. With a target of 0, a total of
     * 0 counts as suitable and any positive total counts as high.
     */
    private double carbohydrate;
    private double energyNum;
    private double proteinNum;
    private double fatNum;

    public MyMealsSelfItemAdapter1(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    /**
     * Only stores the targets. Rows already bound keep their old texts until the adapter rebinds
     * them.
     */
    public void setRecommand(double carbohydrate, double energyNum, double proteinNum, double fatNum) {
        this.carbohydrate = carbohydrate;
        this.energyNum = energyNum;
        this.proteinNum = proteinNum;
        this.fatNum = fatNum;
    }

    /**
     * Empties the adapter's backing list in place, without sending any change notification.
     */
    public void clear() {
        getData().clear();
    }

    /**
     * The model is shared with the caller, and convert overwrites its energyNum, fatNum,
     * carbohydrate and proteinNum strings on every bind.
     */
    public NutritionMealsModel datas;

    public void setDatas(NutritionMealsModel datas) {
        this.datas = datas;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String model) {
        ZzHorizontalProgressBar view = holder.getView(R.id.pb);
        double jnl = 0;
        double zf = 0;
        double txh = 0;
        double ddbz = 0;
        final ImageView imgjnl = holder.getView(R.id.img);
        // Sums over every recipe on every row bind, so all four rows see the same totals. For
        // example, recipes with energy 300 and 450 give jnl 750.
        for (int i = 0; i < datas.recipeVos.size(); i++) {
            jnl = jnl + datas.recipeVos.get(i).energyNum;
            zf = zf + datas.recipeVos.get(i).fatNum;
            txh = txh + datas.recipeVos.get(i).carbohydrate;
            ddbz = ddbz + datas.recipeVos.get(i).proteinNum;
        }
        // Concatenating with an empty string stores the double's text, for example 750.0 becomes
        // "750.0". The branches below parse it back with Double.parseDouble.
        datas.energyNum = jnl + "";
        datas.fatNum = zf + "";
        datas.carbohydrate = txh + "";
        datas.proteinNum = ddbz + "";
        // The adapter position alone chooses the nutrient, and the String item is ignored. Rows at
        // index 4 or later get no texts, colours or icons set here.
        if (holder.getPosition() == 0) {
            holder.setText(R.id.text, "能量");
            holder.setText(R.id.cal, String.format("%.1f", Double.parseDouble(datas.energyNum)) + "大卡");
            holder.setText(R.id.recommand, "推荐：" + String.format("%.1f", energyNum) + "大卡");
            // The bar's max and progress are truncated to int, so a target of 2200.6 gives max
            // 2200 and a total of 799.9 gives progress 799.
            view.setMax((int) energyNum);
            view.setProgress((int) Double.parseDouble(datas.energyNum));
            // A total under 90% of the target is low and over 110% is high, with both bounds
            // exclusive. For a target of 2000, 1799 is low, 2201 is high, and 1800 through 2200
            // are suitable.
            if (Double.parseDouble(datas.energyNum) < 0.9 * energyNum) {
                holder.setText(R.id.result, "(偏低");
                imgjnl.setImageDrawable(context.getResources().getDrawable(R.drawable.my_meals_arrow_down));
                view.setGradientFrom(Color.parseColor("#B4D7FF"));
                view.setGradientTo(Color.parseColor("#75B6FF"));
            } else if (Double.parseDouble(datas.energyNum) > 1.1 * energyNum) {
                holder.setText(R.id.result, "(偏高");
                imgjnl.setImageDrawable(context.getResources().getDrawable(R.drawable.my_meals_arrow_up));
                view.setGradientFrom(Color.parseColor("#FFA8B8"));
                view.setGradientTo(Color.parseColor("#FF758E"));
            } else {
                holder.setText(R.id.result, "(适宜");
                view.setGradientFrom(Color.parseColor("#66D6CC"));
                view.setGradientTo(Color.parseColor("#A4ECE6"));
                imgjnl.setImageDrawable(context.getResources().getDrawable(R.drawable.my_meals_arrow_mediu));
            }
        } else if (holder.getPosition() == 1) {
            holder.setText(R.id.text, "脂肪");
            holder.setText(R.id.cal, String.format("%.1f", Double.parseDouble(datas.fatNum)) + "克");
            holder.setText(R.id.recommand, "推荐：" + String.format("%.1f", fatNum) + "克");
            view.setMax((int) fatNum);
            view.setProgress((int) Double.parseDouble(datas.fatNum));
            if (Double.parseDouble(datas.fatNum) < 0.9 * fatNum) {
                holder.setText(R.id.result, "(偏低");
                imgjnl.setImageDrawable(context.getResources().getDrawable(R.drawable.my_meals_arrow_down));
                view.setGradientFrom(Color.parseColor("#B4D7FF"));
                view.setGradientTo(Color.parseColor("#75B6FF"));
            } else if (Double.parseDouble(datas.fatNum) > 1.1 * fatNum) {
                holder.setText(R.id.result, "(偏高");
                view.setGradientFrom(Color.parseColor("#FFA8B8"));
                view.setGradientTo(Color.parseColor("#FF758E"));
                imgjnl.setImageDrawable(context.getResources().getDrawable(R.drawable.my_meals_arrow_up));
            } else {
                holder.setText(R.id.result, "(适宜");
                view.setGradientFrom(Color.parseColor("#66D6CC"));
                view.setGradientTo(Color.parseColor("#A4ECE6"));
                imgjnl.setImageDrawable(context.getResources().getDrawable(R.drawable.my_meals_arrow_mediu));
            }
        } else if (holder.getPosition() == 2) {
            holder.setText(R.id.text, "碳水化合物");
            holder.setText(R.id.recommand, "推荐：" + String.format("%.1f", carbohydrate) + "克");
            holder.setText(R.id.cal, String.format("%.1f", Double.parseDouble(datas.carbohydrate)) + "克");

            view.setMax((int) carbohydrate);
            view.setProgress((int) Double.parseDouble(datas.carbohydrate));
            if (Double.parseDouble(datas.carbohydrate) < 0.9 * carbohydrate) {
                imgjnl.setImageDrawable(context.getResources().getDrawable(R.drawable.my_meals_arrow_down));
                view.setGradientFrom(Color.parseColor("#B4D7FF"));
                view.setGradientTo(Color.parseColor("#75B6FF"));
                holder.setText(R.id.result, "(偏低");
            } else if (Double.parseDouble(datas.carbohydrate) > 1.1 * carbohydrate) {
                holder.setText(R.id.result, "(偏高");
                imgjnl.setImageDrawable(context.getResources().getDrawable(R.drawable.my_meals_arrow_up));
                view.setGradientFrom(Color.parseColor("#FFA8B8"));
                view.setGradientTo(Color.parseColor("#FF758E"));
            } else {
                holder.setText(R.id.result, "(适宜");
                view.setGradientFrom(Color.parseColor("#66D6CC"));
                view.setGradientTo(Color.parseColor("#A4ECE6"));
                imgjnl.setImageDrawable(context.getResources().getDrawable(R.drawable.my_meals_arrow_mediu));
            }
        } else if (holder.getPosition() == 3) {
            holder.setText(R.id.recommand, "推荐：" + String.format("%.1f", proteinNum) + "克");
            holder.setText(R.id.text, "蛋白质");
            view.setGradientFrom(Color.parseColor("#B4D7FF"));
            view.setGradientTo(Color.parseColor("#75B6FF"));
            holder.setText(R.id.cal, String.format("%.1f", Double.parseDouble(datas.proteinNum)) + "克");
            view.setMax((int) proteinNum);
            view.setProgress((int) Double.parseDouble(datas.proteinNum));
            if (Double.parseDouble(datas.proteinNum) < 0.9 * proteinNum) {
                imgjnl.setImageDrawable(context.getResources().getDrawable(R.drawable.my_meals_arrow_down));
                holder.setText(R.id.result, "(偏低");
                view.setGradientFrom(Color.parseColor("#B4D7FF"));
                view.setGradientTo(Color.parseColor("#75B6FF"));
            } else if (Double.parseDouble(datas.proteinNum) > 1.1 * proteinNum) {
                holder.setText(R.id.result, "(偏高");
                imgjnl.setImageDrawable(context.getResources().getDrawable(R.drawable.my_meals_arrow_up));
                view.setGradientFrom(Color.parseColor("#FFA8B8"));
                view.setGradientTo(Color.parseColor("#FF758E"));
            } else {
                holder.setText(R.id.result, "(适宜");
                view.setGradientFrom(Color.parseColor("#66D6CC"));
                view.setGradientTo(Color.parseColor("#A4ECE6"));
                imgjnl.setImageDrawable(context.getResources().getDrawable(R.drawable.my_meals_arrow_mediu));
            }
        }

    }
}
