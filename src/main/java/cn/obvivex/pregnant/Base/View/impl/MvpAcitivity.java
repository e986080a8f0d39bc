/*
 * Activity base that gets its presenter from bindPresenter before the base onCreate runs, so the
 * layout and init hooks can already call getPresenter. After the base teardown it calls
 * destoryView on the presenter.
 */
package cn.obvivex.pregnant.Base.View.impl;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import cn.obvivex.pregnant.Base.Presenter.MvpPresenter;

public abstract class MvpAcitivity<T extends MvpPresenter> extends BaseActivity {
    private T presenter;

    protected abstract T bindPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = bindPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bindPresenter may return null, and the guard keeps destruction working in that case.
        if(presenter !=null){
            presenter.destoryView();
        }
    }

    public T getPresenter(){
        return presenter;
    }
    /**
     * 设置透明状态栏
     */
    public void setStatusBarTranslucent() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }
}
