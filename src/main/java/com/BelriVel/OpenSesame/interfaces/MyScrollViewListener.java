/*
 * Callback that receives a MyScrollView with its new and previous scroll offsets.
 */
package com.BelriVel.OpenSesame.interfaces;

import com.EvanMao.Tool.MyScrollView;

public interface MyScrollViewListener {
    void onScrollChanged(MyScrollView myScrollView, int x, int y, int oldX, int oldY);
}
