package com.BelriVel.OpenSesame.pullableview;

/**
 * 可以下拉和上拉
 *
 */
public interface Pullable
{
    /**
     * 判断是否可以下拉，一般为当前的是否滑动到最顶端 例如 listview怎么样算滑动到顶端
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉，一般为view是否滑动到底端
     */
    boolean canPullUp();
}
