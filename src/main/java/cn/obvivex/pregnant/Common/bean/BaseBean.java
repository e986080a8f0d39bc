/*
 * Base bean carrying an untyped errors value with plain accessors.
 */
package cn.obvivex.pregnant.Common.bean;

public class BaseBean {
    public Object errors;

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }
}
