/*
 * Holds eight string fields for a result: result and return codes, a return message, a prepay id,
 * an order id, a signature, a status and an error code.
 */
package cn.obvivex.pregnant.Home.Bean;

import java.io.Serializable;

public class WxResModel implements Serializable {


    /**
     * resultCode : 1
     * returnCode : 2
     * returnMsg : 3
     * prepayId : 4
     * orderId : 5
     * sign : 6
     * status : 7
     * errCode : 8
     */

    public String resultCode;
    public String returnCode;
    public String returnMsg;
    public String prepayId;
    public String orderId;
    public String sign;
    public String status;
    public String errCode;
}
