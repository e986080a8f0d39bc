/*
 * Holds three private strings for a feedback type, its text and a contact way. Each is exposed
 * through a plain getter and setter with no checks, so nulls and empty values pass straight
 * through.
 */
package cn.obvivex.pregnant.Home.Bean;

public class FanKuiBean {
    private String feedbackType;
    private String feedbackVal;
    private String contactWay;


    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getFeedbackVal() {
        return feedbackVal;
    }

    public void setFeedbackVal(String feedbackVal) {
        this.feedbackVal = feedbackVal;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }
}
