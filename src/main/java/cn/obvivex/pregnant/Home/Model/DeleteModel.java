/*
 * Holds just goodsId and skuId as public Strings, nothing else.
 */
package cn.obvivex.pregnant.Home.Model;

/**
 *
 *  删除商品接口
 */

public class DeleteModel  {

    public String  goodsId;
    public String  skuId;
}
