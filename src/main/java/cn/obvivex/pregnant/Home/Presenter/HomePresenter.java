/*
 * Binds a fragment view to a HomeModel through the generic MvpPresenter base and adds no behaviour
 * of its own.
 */
package cn.obvivex.pregnant.Home.Presenter;

import cn.obvivex.pregnant.Base.Presenter.MvpPresenter;
import cn.obvivex.pregnant.Base.View.impl.MvpFragment;
import cn.obvivex.pregnant.Home.Model.HomeModel;

public class HomePresenter extends MvpPresenter<MvpFragment, HomeModel> {

    public HomePresenter(MvpFragment mvpView, HomeModel mode) {
        super(mvpView, mode);
    }
}
