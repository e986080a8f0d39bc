package cn.obvivex.pregnant.Home.View.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.obvivex.pregnant.Home.View.BaseActivity;

/**
 * Base of the profile tab fragments; gives them the same short toast as Home.View.BaseActivity.
 */
public class BaseFragment extends Fragment {

    public void shortToast(Context context, String ts) {
        BaseActivity.shortToast(context, ts);
    }
}
