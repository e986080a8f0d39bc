/*
 * Plain holder of public fields, mostly Strings; only isRecommandempty, index and index_first are
 * not Strings, and each has an explicit starting value.
 */
package cn.obvivex.pregnant.Home.Model;

/**
 *
 *  营养商品
 */

public class GoodsItem  {

    public String id;
    public String goodsName;
    public String fitCrowd;
    public String goodsPrice;
    public String activityPrice;
    public String goodsLabel;
    public String code;
    public String gestationalWeeks;
    public String imgUrl;
    public String detailsUrl;
    public String moreUrl;
    public String soldNum;
    public String title;
    public String goodsDesc;
    public String contentId;
    public String saleFlag;
    public String stockNum;
    public String goodsImg;
    public String goodsType;
    public String type;
    public String skuId;
    public boolean isRecommandempty=false;
    public String categoryCode;
    /**
     * Starts at -1, outside the range of zero-based positions, until a caller assigns it.
     */
    public int index=-1;
    public boolean index_first=false;
}
