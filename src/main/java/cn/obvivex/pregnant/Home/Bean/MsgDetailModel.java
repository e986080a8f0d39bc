/*
 * Describes one categorised message, with its body nested in an AppMessageContent object rather
 * than a ContentBean.
 */
package cn.obvivex.pregnant.Home.Bean;

public class MsgDetailModel {

    public String id;
    public String title;
    public String status;
    public String sendId;
    public String createDate;
    public String receiveId;
    public String categoryId;
    public AppMessageContent appMessageContent;


}
