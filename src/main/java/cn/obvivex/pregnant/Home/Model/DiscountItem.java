/*
 * Plain holder of public String fields with no methods.
 */
package cn.obvivex.pregnant.Home.Model;

/**
 *
 *  优惠券
 */

public class DiscountItem {

    public String id;
    public String couponCode;
    public String couponName;
    public String couponDesc;
    public String startValidDay;
    public String endValidDay;
    public String phone;
    public String checkPhone;
    public String couponType;
    public String useType;
    /**
     * Money values such as this and thresholdMoney, and the validity days, are kept as unparsed
     * text, so callers must convert them before comparing or doing arithmetic.
     */
    public String denomination;
    public String unitType;
    public String thresholdType;
    public String thresholdMoney;
    public String instructions;
    public String sameTimeFlag;
    public String sameTimeType;
    public String userCouponId;
    public String couponStatus;
    public String status;
    public String statusText;
    public String couponNum;
    public String couponStatusText;

}
