/*
 * Generic callback that passes a position and a value of type V to refreshView.
 */
package com.BelriVel.OpenSesame.six.listener;

public interface ViewCallBack<V> {
    void refreshView(int pos, V v);
}
