package cn.obvivex.pregnant.Home.Model;

import cn.obvivex.pregnant.Base.Model.impl.MvpModel;

/**
 * Home的Model
 */
public class HomeModel extends MvpModel{
}
