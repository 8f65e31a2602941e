/*
 * Adapts Fragment_HomePage to HomePage_PushStoreAdapter.ItemClickListener, passing the string the
 * adapter reports on each item click straight to _lambda$pushStore$3.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;

import com.BelriVel.OpenSesame.Adapter.HomePage_PushStoreAdapter;


final class Fragment_HomePage$$Lambda$4 implements HomePage_PushStoreAdapter.ItemClickListener {
    private final Fragment_HomePage arg$1;

    private Fragment_HomePage$$Lambda$4(Fragment_HomePage fragment_HomePage) {
        this.arg$1 = fragment_HomePage;
    }

    private static HomePage_PushStoreAdapter.ItemClickListener get$Lambda(Fragment_HomePage fragment_HomePage) {
        return new Fragment_HomePage$$Lambda$4(fragment_HomePage);
    }

    @Override
    public void OnClick(String str) {
        // No check is made on the string here, so null or empty values reach the fragment exactly
        // as the adapter gives them.
        this.arg$1._lambda$pushStore$3(str);
    }

    public static HomePage_PushStoreAdapter.ItemClickListener lambdaFactory$(Fragment_HomePage fragment_HomePage) {
        return new Fragment_HomePage$$Lambda$4(fragment_HomePage);
    }
}
