/*
 * Groups cart items under one category code and name, with selection and stock flags for the whole
 * group.
 */
package cn.obvivex.pregnant.Home.Model;

import java.util.List;

/**
 * 作用:购物车分类商品
 */
public class cartGoodsModel {
    public String categoryCode;
    public  String categoryName;
    public List<ShoppingCartModel> cartGoods; //某个分类下的商品
    public boolean select =false ;//是否选中，默认：没选中
    public boolean select_edit =false ;//编辑按钮是否选中，默认：没选中
    public boolean isNoStock = false;//是否有商品库存不足
    /**
     * Defaults to -1, which is not a valid list position.
     */
    public int first_index=-1;
}
