/*
 * Hosts the shopping cart fragment, created with newInstance("1", null), inside the
 * fragment_container layout.
 */
package com.BelriVel.OpenSesame.six2;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_ShopCart;

public class ShopCarActivity extends EvanActivity {
    private Fragment_ShopCart fragment_shopCart;
    private RelativeLayout  relativeLayout;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_shop_car;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The field starts null on each new activity instance, so onCreate always creates a fresh
        // fragment.
        if (fragment_shopCart == null) {
            fragment_shopCart = Fragment_ShopCart.newInstance("1", null);
        }
        // replace removes any fragment already in fragment_container, such as one restored after
        // recreation, before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment_shopCart).commit();
        getSupportFragmentManager().beginTransaction().show(fragment_shopCart);
    }

    private void initView() {
        relativeLayout=(RelativeLayout)findViewById(R.id.fragment_container);
    }
}
