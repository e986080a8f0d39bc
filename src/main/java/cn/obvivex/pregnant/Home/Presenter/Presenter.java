/*
 * Binds an activity view to a LoginsModel through the generic MvpPresenter base and adds no
 * behaviour of its own.
 */
package cn.obvivex.pregnant.Home.Presenter;

import cn.obvivex.pregnant.Base.Presenter.MvpPresenter;
import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;

public class Presenter extends MvpPresenter<MvpAcitivity, LoginsModel> {

    public Presenter(MvpAcitivity mvpView, LoginsModel mode) {
        super(mvpView, mode);
    }
}
