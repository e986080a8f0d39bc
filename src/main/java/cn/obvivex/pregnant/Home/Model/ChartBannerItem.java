/*
 * Plain holder of String fields; being Serializable, instances can go through Java serialization,
 * such as Android Intent extras.
 */
package cn.obvivex.pregnant.Home.Model;

import java.io.Serializable;

/**
 *
 *  营养轮播中
 */

public class ChartBannerItem  implements Serializable {

    public String id;
    public String recipeImg;
    public String detailsUrl;
    public String recipeName;
    public String proteinNum;
    public String carbohydrate;
    public String mainEffect;
    public String makeDay;
    public String nutrientComposi;
    public String energyNum;
}
