/*
 * Plain holder of six public String fields; even dates and flags stay unparsed text.
 */
package cn.obvivex.pregnant.Home.Model;

/**
 *
 *  当前宝宝实体类
 */

public class CurrentBabyModel {

    public String  id;
    public String  userId;
    public String  nickname;
    public String  babySex;
    public String  birthDate;
    public String  defaultFlag;
}
