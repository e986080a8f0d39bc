/*
 * Base presenter holding a view and a model; it reports errors and toasts by posting Message
 * objects to the view's Handler rather than calling the view directly, so the view decides how and
 * on which thread to show them.
 */
package cn.obvivex.pregnant.Base.Presenter;

import android.os.Message;

import cn.obvivex.pregnant.Base.Model.IModel;
import cn.obvivex.pregnant.Base.View.IView;

/**
 * @Description: presenter基类，处理网络错误等公共部分
 */
public abstract class BasePresenter<T extends IView, M extends IModel> {

    private T view;

    private M model;

    //网络异常，交给view的Handler处理（消息100）
    public void netError() {
        view.getHandler().sendEmptyMessage(100);
    }

    //未处理的服务器异常
    public void responseFailure() {
        view.getHandler().sendEmptyMessage(100);
    }


    public BasePresenter(T view, M model) {
        this.view = view;
        this.model = model;
    }

    public T getView() {
        return view;
    }

    public M getModel() {
        return model;
    }

    /**
     * Clears only the view; the model stays held.
     */
    public void destoryView() {
        view = null;
    }

    /**
     * Puts the object in obj with what 102 for the view's Handler.
     */
    public void showToast(Object object) {
        Message message = Message.obtain();
        message.what = 102;
        message.obj = object;
        getView().getHandler().sendMessage(message);
    }
}
