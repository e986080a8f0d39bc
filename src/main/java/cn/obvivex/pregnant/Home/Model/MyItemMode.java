/*
 * Mutable bean that pairs a property name and user tag with a default value and a user value, all
 * strings, accessed only through getters and setters.
 */
package cn.obvivex.pregnant.Home.Model;

public class MyItemMode {
    /**
     * All four fields start as null until their setters are called.
     */
    private String defVal,userTag,propertyName,userVal;

    public String getDefVal() {
        return defVal;
    }

    public void setDefVal(String defVal) {
        this.defVal = defVal;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getUserVal() {
        return userVal;
    }

    public void setUserVal(String userVal) {
        this.userVal = userVal;
    }
}
