/*
 * Base activity that runs a fixed onCreate sequence of subclass hooks and forwards each message
 * sent to its Handler into an overridable handleMessage. It also supplies toast, loading and
 * keyboard helpers. Several helpers use runOnUiThread so presenters can call them from worker
 * threads. On destruction it uses reflection to clear InputMethodManager fields that still point
 * at this activity's views.
 */
package cn.obvivex.pregnant.Base.View.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvivex.pregnant.Base.View.IView;
import cn.obvivex.pregnant.Common.utils.InputBoard;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.views.LoadingDialog;
import cn.obvivex.pregnant.view.R;

import com.github.ybq.android.spinkit.SpinKitView;

import java.lang.reflect.Field;

public abstract class BaseActivity extends AppCompatActivity implements IView {
    private LoadingDialog loadingDialog;
    private boolean shouldChangeStatusColor = true;
    /**
     * No Looper is passed, so the Handler binds to the creating thread's Looper, normally the main
     * one; subclasses override handleMessage instead of extending Handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };
    private SpinKitView spin_kit;

    /**
     * 显示加载中圈提示
     */
    public void showProgressDialog() {
        // Created once and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载中圈
     */
    public void hideProgressDialog() {
        // No-op before the first showProgressDialog or when the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }

    public void handleMessage(Message msg) {

    }

    /**
     * Runs before super.onCreate, before any layout exists.
     */
    public void initBeforeCreate() {}



    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void showPresenterToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShortToast(msg);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: initContentView runs after setContentView so it can find views, intSave
        // then gets the saved bundle (null on first launch), and initStatusBarColor runs last.
        initBeforeCreate();
        super.onCreate(savedInstanceState);
        setContentView(bindLayoutId());
        initContentView();
        intSave(savedInstanceState);
        boolean haha = shouldChangeStatusColor;
        initStatusBarColor();
    }

    public void initStatusBarColor() {

    }

    public void cancelStatusBarColor() {
        this.shouldChangeStatusColor = false;
    }

    protected abstract void intSave(Bundle savedInstanceState);

    protected abstract int bindLayoutId();

    protected abstract void initContentView();


    public void showShortToast(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showLongToast(String msg) {

        ToastUtil.showLongToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fixInputMethodManagerLeak(this);
    }

    /**
     * InputMethodManager keeps private references to the focused and served views, and while they
     * point at this activity's views the activity stays reachable after destruction. Each listed
     * field is read by reflection and set to null when its View belongs to destContext.
     */
    public void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        String[] fields = arr;
        int count = arr.length;

        for (int i = 0; i < count; ++i) {
            String param = fields[i];

            try {
                Field f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                Object obj_get = f.get(imm);
                // Null or non-View values move on to the next field name; a View from another
                // context ends the loop, leaving later names unchecked.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    protected boolean txtIsEmpty(EditText txt) {

        // True only for zero-length text; text made of spaces counts as filled.
        return TextUtils.isEmpty(txt.getText().toString()) || "".equals(txt.getText().toString());
    }

    protected boolean txtIsEmpty(TextView txt) {
        return TextUtils.isEmpty(txt.getText().toString()) || "".equals(txt.getText().toString());
    }

    public void hideKeyBoard() {
        if (InputBoard.isActive(this)) {
            InputBoard.hideKeyBoard(this);
        }
    }
    public void showLoading(){
        // Looked up only once, so the current layout must contain R.id.spin_kit, and this method
        // itself must run on the UI thread.
        if(spin_kit==null) {
            spin_kit = (SpinKitView) findViewById(R.id.spin_kit);
        }
        spin_kit.setVisibility(View.VISIBLE);
    }
    public void dismissLoading(){
        // Posted to the UI thread, but relies on showLoading having already looked up spin_kit.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spin_kit.setVisibility(View.GONE);
            }
        });

    }
}
