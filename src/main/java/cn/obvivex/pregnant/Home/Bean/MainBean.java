/*
 * Records a message's sender, receiver, status and date, with its title and text held in a nested
 * ContentBean.
 */
package cn.obvivex.pregnant.Home.Bean;

import java.io.Serializable;

public class MainBean implements Serializable {

    public String id;
    public String status;
    public String sendId;
    public String createDate;
    public String receiveId;
    public ContentBean appMessageContent;

}
