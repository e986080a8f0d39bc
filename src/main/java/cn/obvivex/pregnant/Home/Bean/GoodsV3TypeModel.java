/*
 * Describes one spec option by id, code, value, name and order number, all strings.
 */
package cn.obvivex.pregnant.Home.Bean;

public class GoodsV3TypeModel {

    public String id;
    public String specCode;
    public String specVal;
    public String specName;
    public String orderNum;
}
