/*
 * Presenter base that shows errors and toasts through the view's showPresenterToast and wraps
 * OkHttp callbacks in the inner MyCallBack. Every view call first checks getView, so once
 * destoryView clears the view, error reporting, toasts and callback routing stop quietly instead
 * of reaching a gone screen.
 */
package cn.obvivex.pregnant.Base.Presenter;

import android.os.Message;

import cn.obvivex.pregnant.Base.Model.IModel;
import cn.obvivex.pregnant.Base.View.IView;
import cn.obvivex.pregnant.Contract.Constant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class MvpPresenter<T extends IView, M extends IModel> {

    private T view;

    private M model;

    //网络异常
    public void netError() {
        if (getView() == null) {
            return;
        }
        getView().showPresenterToast(Constant.netError);
    }

    //未处理的服务器异常
    public void responseFailure() {
        if (getView() == null) {
            return;
        }
        getView().showPresenterToast(Constant.serverError);
    }


    public MvpPresenter(T view, M model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Returns a pooled Message from Message.obtain for subclasses to fill.
     */
    public Message getMsg() {
        return Message.obtain();
    }

    public T getView() {
        return view;
    }

    public M getModel() {
        return model;
    }

    public void destoryView() {
        view = null;
    }

    public void showToast(String type) {
        if (getView() == null) {
            return;
        }
        getView().showPresenterToast(type);
    }


    /**
     * Subclasses implement onSuccess and may override onFail and onResponseFail as hooks that run
     * after the shared error toast.
     */
    public abstract class MyCallBack implements Callback {
        public abstract void onSuccess(Call call, Response response) throws IOException;

        public void onFail() {
            if (getView() == null) {
                return;
            }
        }

        public void onResponseFail() {
            if (getView() == null) {
                return;
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            netError();
            onFail();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // With no view left the response is closed without any hook running, so an ended
            // screen is never updated.
            if (getView() == null) {
                response.close();
                return;
            }
            if (response.isSuccessful()) {
                // The response is passed on still open; handling its body is left to onSuccess.
                onSuccess(call, response);
            } else {
                response.close();
                responseFailure();
                onResponseFail();
            }
        }
    }
}
