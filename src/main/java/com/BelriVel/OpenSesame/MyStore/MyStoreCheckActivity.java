/*
 * Hosts a single Fragment_Check in R.id.fragment_container. onCreate creates the fragment when the
 * field is null, hands it to addFragment and then to replaceFragment. The screen has no listener
 * for fragment callbacks.
 */
package com.BelriVel.OpenSesame.MyStore;

import android.os.Bundle;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.MyStore.fragment.Fragment_Check;
import com.BelriVel.OpenSesame.R;

public class MyStoreCheckActivity extends EvanActivity {
    private Fragment_Check fragment_check;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_store_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(fragment_check ==null){
            fragment_check = Fragment_Check.newInstance(null,null);
            addFragment(fragment_check);
        }
        replaceFragment(fragment_check);
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fragment_container;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        // No listener is supplied, so this screen takes no callbacks from its fragment.
        return null;
    }
}
