/*
 * Groups a message category's details with its list of MsgDetailModel messages.
 */
package cn.obvivex.pregnant.Home.Bean;

import java.util.List;

public class MsgTypeModel {

    public String id;
    public String categoryId;
    public String categoryName;
    public String topping;
    public String icon;
    public List<MsgDetailModel> appMessageVoList;

    /**
     * Defaults to false, and unReadNum below defaults to 0 as an int.
     */
    public boolean isopen = false;
    public int unReadNum;
}
