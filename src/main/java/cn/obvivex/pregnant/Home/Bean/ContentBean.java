/*
 * Pairs a message title with its text content, both as public strings.
 */
package cn.obvivex.pregnant.Home.Bean;

public class ContentBean {
    public String title;
    public String messageContent;
}
