/*
 * Empty abstract base that concrete models extend to satisfy IModel.
 */
package cn.obvivex.pregnant.Base.Model.impl;

import cn.obvivex.pregnant.Base.Model.IModel;

public abstract class MvpModel implements IModel {
}
