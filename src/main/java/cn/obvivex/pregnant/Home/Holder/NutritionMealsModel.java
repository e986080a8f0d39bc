/*
 * Describes one meal of a package, with its macro totals as strings and its recipes as a
 * RecipeVosModel list.
 */
package cn.obvivex.pregnant.Home.Holder;

import java.util.List;

public class NutritionMealsModel {
    public String id;
    public String carbohydrate;
    public String fatNum;
    public String proteinNum;
    public String energyNum;
    public String mealType;
    public String editFlag;
    public String groupNum;
    public String packageId;
    public String makeDay;
    public List<RecipeVosModel> recipeVos;
}
