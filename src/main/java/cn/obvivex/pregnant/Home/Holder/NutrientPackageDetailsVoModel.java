/*
 * Describes a nutrient package by its order, sku and goods ids. Its protein, fat, carbohydrate and
 * energy totals are kept as strings, and its meals are listed as NutritionMealsModel entries.
 */
package cn.obvivex.pregnant.Home.Holder;

import java.util.List;

public class NutrientPackageDetailsVoModel {
    public List<NutritionMealsModel> nutritionMeals;
    public String id;
    public String orderId;
    public String skuId;
    public String goodsId;
    public String cycleNum;
    public String proteinNum;
    public String fatNum;
    public String carbohydrate;
    public String packageImg;
    public String packageName;
    public String energyNum;
    public String parentId;
    public String nutrientElementsPackageVos;
    public String orderDetailVo;
}
