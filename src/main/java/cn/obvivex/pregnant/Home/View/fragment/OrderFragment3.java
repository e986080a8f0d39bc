/*
 * Hands layout order3 to the LazyLoadFragment base, and its lazyLoad logs through LogUtils.e a
 * message chosen by the inherited isInit flag.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.view.R;

public class OrderFragment3 extends LazyLoadFragment {
    @Override
    protected int setContentView() {
        return R.layout.order3;
    }

    @Override
    protected void lazyLoad() {
        LogUtils.e("Fragment3" + (isInit ? "已经初始并已经显示给用户可以加载数据" : "没有初始化不能加载数据") + ">>>>>>>>>>>>>>>>>>>");
    }
}
