package cn.obvivex.pregnant.Base.View.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.obvivex.pregnant.Base.Presenter.MvpPresenter;
import cn.obvivex.pregnant.Base.View.IView;

/**
 * Fragment twin of MvpAcitivity/BaseActivity: the presenter is bound in onCreate, the view
 * inflated from bindLayoutId() is handed to initContentView, and the presenter's results arrive
 * through getHandler() in handleMessage on the main thread.
 */
public abstract class MvpFragment<T extends MvpPresenter> extends Fragment implements IView {
    private T presenter;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MvpFragment.this.handleMessage(msg);
        }
    };

    protected abstract int bindLayoutId();

    protected abstract T bindPresenter();

    protected abstract void initContentView(View contentView);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = bindPresenter();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(bindLayoutId(), container, false);
        initContentView(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destoryView();
        }
    }

    public T getPresenter() {
        return presenter;
    }

    public void handleMessage(Message msg) {

    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Called by the presenter, possibly from a network thread, so the toast is posted to the
     * main thread.
     */
    @Override
    public void showPresenterToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    showShortToast(msg);
                }
            }
        });
    }

    public void showShortToast(String msg) {
        Toast toast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
