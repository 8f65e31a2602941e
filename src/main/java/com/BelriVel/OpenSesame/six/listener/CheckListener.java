/*
 * Single-method callback that receives a position and a boolean check flag.
 */
package com.BelriVel.OpenSesame.six.listener;

public interface CheckListener {
    void check(int pos, boolean ischeck);
}
