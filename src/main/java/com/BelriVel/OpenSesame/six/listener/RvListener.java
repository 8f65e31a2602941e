/*
 * Single-method callback that receives an item position and an integer state.
 */
package com.BelriVel.OpenSesame.six.listener;

public interface RvListener {
    void  onItemClick(int pos,int state);
}
