/*
 * Represents one cart item. Every data field is a String, including counts, prices and times, and
 * four local boolean flags start false. The class is Serializable with a fixed serialVersionUID.
 */
package cn.obvivex.pregnant.Home.Model;

import java.io.Serializable;

/**
 * 购物车Model
 */
public class ShoppingCartModel implements Serializable {
    /**
     * With an explicit ID, Java does not recompute the stream ID from the class shape, so adding a
     * field does not by itself break reading older serialized copies.
     */
    private static final long serialVersionUID = 1L;

    public String id;

    public String goodsName;

    public String goodsImg;

    public String goodsId;

    public String skuId;

    public String goodsLabel;

    /**
     * buyNum and stockNum are Strings, so they must be parsed before any numeric comparison.
     */
    public String buyNum;

    public String stockNum;

    public String specIds;

    public String detailsUrl;

    public String skuName;

    public String specName;

    public String specVal;

    public String goodsType;

    public String contentId;

    public String mealType;

    public String cycleNum;

    public String deliverDate;

    public String goodsPrice;

    public String saleNum;

    public String soldNum;

    public String categoryName;

    public String categoryCode;

    public String activityId;

    public String activityName;

    public String activityPrice;

    public String startTime;

    public String endTime;

    public String isOutTime;
    public boolean isopen=false;  //是否展开子布局，默认不展开
    public boolean select =false ;//是否选中，默认：没选中
    public boolean select_edit =false ;//编辑按钮是否选中，默认：没选中
    public boolean isNoStock = false;//库存是否紧张
}
