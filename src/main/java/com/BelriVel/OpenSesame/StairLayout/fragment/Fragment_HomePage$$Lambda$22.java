/*
 * Adapts Fragment_HomePage to a View.OnClickListener that hands each click to
 * _lambda$groupBuyClick$21 along with the clicked view.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;

import android.view.View;


final class Fragment_HomePage$$Lambda$22 implements View.OnClickListener {
    private final Fragment_HomePage arg$1;

    private Fragment_HomePage$$Lambda$22(Fragment_HomePage fragment_HomePage) {
        this.arg$1 = fragment_HomePage;
    }

    private static View.OnClickListener get$Lambda(Fragment_HomePage fragment_HomePage) {
        return new Fragment_HomePage$$Lambda$22(fragment_HomePage);
    }

    @Override
    public void onClick(View view) {
        // The view is passed through unchanged, and the fragment stays strongly referenced for as
        // long as this listener is reachable, even after the view goes away.
        this.arg$1._lambda$groupBuyClick$21(view);
    }

    public static View.OnClickListener lambdaFactory$(Fragment_HomePage fragment_HomePage) {
        return new Fragment_HomePage$$Lambda$22(fragment_HomePage);
    }
}
