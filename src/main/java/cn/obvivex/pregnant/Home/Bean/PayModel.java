package cn.obvivex.pregnant.Home.Bean;

import java.io.Serializable;

public class PayModel implements Serializable {


    /**
     * goodsName : string
     * orderPrice : string
     * orderStr : string
     * orderId : string
     * serialNum : string
     * payWay : string
     */

    public String goodsName;
    /**
     * orderPrice is a string like every other field here; parse it before doing price arithmetic.
     */
    public String orderPrice;
    public String orderStr;
    public String orderId;
    public String serialNum;
    public String payWay;
    public String prepayId;
}
