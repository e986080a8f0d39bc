/*
 * Plain holder of six public String fields, with no methods or validation.
 */
package cn.obvivex.pregnant.Home.Model;

/**
 *
 *  孕豆实体类
 */

public class BeanModel {

    public String id;
    public String categoryName;
    public String pregnantBean;
    public String createTime;
    public String earnExpWay;
    public String paymentsCategory;
}
