package cn.obvivex.pregnant.Common.bean;

public class nutrientFoodMaterialVosModel {
    public String carbohydrate;//碳水化合物
    public String energyNum;//能量(千卡)
    public String fatNum;//脂肪
    public String id;//id
    public String name;//名字
    public String proteinNum;//蛋白质
    public String weight;//重量
}
