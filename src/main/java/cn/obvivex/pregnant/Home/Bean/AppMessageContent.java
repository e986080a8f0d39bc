/*
 * Holds one message's text body as a single public string field.
 */
package cn.obvivex.pregnant.Home.Bean;

public class AppMessageContent {
    public String messageContent;
}
