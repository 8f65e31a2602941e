/*
 * Holds the view callback a presenter reports to: add stores it, remove sets it back to null.
 */
package com.BelriVel.OpenSesame.six;

import com.BelriVel.OpenSesame.six.listener.ViewCallBack;

public abstract class BasePresenter {
    protected ViewCallBack mViewCallBack;

    void add(ViewCallBack viewCallBack){
        mViewCallBack = viewCallBack;
    }
    void remove(){
        mViewCallBack = null;
    }

    protected abstract void getData();
}
