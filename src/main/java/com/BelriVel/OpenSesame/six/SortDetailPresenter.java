/*
 * BasePresenter subclass; getData has an empty body, so calling it does nothing.
 */
package com.BelriVel.OpenSesame.six;

public class SortDetailPresenter extends BasePresenter {
    @Override
    protected void getData() {
    }

}
