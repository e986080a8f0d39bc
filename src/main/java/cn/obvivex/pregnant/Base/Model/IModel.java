package cn.obvivex.pregnant.Base.Model;

/**
 * @Description: java类作用描述 model基类接口
 */
public interface IModel {

}
