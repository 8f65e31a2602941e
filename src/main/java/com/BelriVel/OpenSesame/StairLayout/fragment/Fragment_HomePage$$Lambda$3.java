/*
 * Adapts Fragment_HomePage to an RxJava Action1 that calls _lambda$homepageAdView$2 with a list
 * fixed at creation plus each emitted item.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;

import java.util.List;

import rx.functions.Action1;

final class Fragment_HomePage$$Lambda$3 implements Action1 {
    private final Fragment_HomePage arg$1;
    private final List arg$2;

    private Fragment_HomePage$$Lambda$3(Fragment_HomePage fragment_HomePage, List list) {
        this.arg$1 = fragment_HomePage;
        // Stores the caller's list reference, not a copy, so later changes to that list are seen
        // by every call.
        this.arg$2 = list;
    }

    private static Action1 get$Lambda(Fragment_HomePage fragment_HomePage, List list) {
        return new Fragment_HomePage$$Lambda$3(fragment_HomePage, list);
    }

    @Override
    public void call(Object obj) {
        // Only null passes the cast to Void; any other emitted object throws ClassCastException.
        this.arg$1._lambda$homepageAdView$2(this.arg$2, (Void) obj);
    }

    public static Action1 lambdaFactory$(Fragment_HomePage fragment_HomePage, List list) {
        return new Fragment_HomePage$$Lambda$3(fragment_HomePage, list);
    }
}
