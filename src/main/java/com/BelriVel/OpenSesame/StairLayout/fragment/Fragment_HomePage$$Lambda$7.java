/*
 * Adapts Fragment_HomePage to an RxJava Action1, forwarding each emitted item to _lambda$click$6
 * on the held fragment.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;


import rx.functions.Action1;

final class Fragment_HomePage$$Lambda$7 implements Action1 {
    private final Fragment_HomePage arg$1;

    private Fragment_HomePage$$Lambda$7(Fragment_HomePage fragment_HomePage) {
        this.arg$1 = fragment_HomePage;
    }

    private static Action1 get$Lambda(Fragment_HomePage fragment_HomePage) {
        return new Fragment_HomePage$$Lambda$7(fragment_HomePage);
    }

    @Override
    public void call(Object obj) {
        // Only null survives the cast to Void, so the source must emit null; any other object
        // throws ClassCastException here.
        this.arg$1._lambda$click$6((Void) obj);
    }

    public static Action1 lambdaFactory$(Fragment_HomePage fragment_HomePage) {
        return new Fragment_HomePage$$Lambda$7(fragment_HomePage);
    }
}
