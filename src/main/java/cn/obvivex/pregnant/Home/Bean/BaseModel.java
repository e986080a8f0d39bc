/*
 * Carries a code and a message string pair, with no other data.
 */
package cn.obvivex.pregnant.Home.Bean;

public class BaseModel {

    public String code;
    public String message;

}
