/*
 * Describes one delivery of a meal order, with its package details nested as a
 * NutrientPackageDetailsVoModel.
 */
package cn.obvivex.pregnant.Home.Holder;

public class MyMealsItem {
    public String id;
    public String orderId;
    public String skuId;
    public String goodsId;
    public String editFlag;
    public String deliveryTime;
    public String groupNum;
    public String deliveryType;
    public String nutrientWeeksPowerVo;
    public NutrientPackageDetailsVoModel nutrientPackageDetailsVo;
}
