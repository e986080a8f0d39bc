/*
 * Describes one recipe along with its list of food materials and its list of nutrient elements.
 */
package cn.obvivex.pregnant.Home.Holder;

import cn.obvivex.pregnant.Common.bean.nutrientFoodMaterialVosModel;

import java.util.List;

public class RecipeVosModel {
    public String id;
    public String packageRecipeId;
    /**
     * Protein, fat, carbohydrate and energy are doubles here, unlike the string totals in
     * NutritionMealsModel, so an unset value reads as 0.0 rather than null.
     */
    public double proteinNum;
    public String categoryId;
    public String categoryName;
    public String recipeImg;
    public String recipeName;
    public double fatNum;
    public double carbohydrate;
    public double energyNum;
    public String unitNum;
    public String recipeType;
    public List<nutrientFoodMaterialVosModel> nutrientFoodMaterialVos;
    public List<nutrientElementsMaterialVoModel> nutrientElementsMaterialVo;
    public String detailsUrl;
    public String old_packageRecipeId;
    public String newId;
    public String editFlag;
}
