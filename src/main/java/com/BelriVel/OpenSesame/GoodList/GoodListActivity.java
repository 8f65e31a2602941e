/*
 * Hosts one of two list fragments, chosen by the "type" intent extra. Type 0, or a missing extra,
 * shows Fragment_List built from "title" and "classid". Type 1 shows Fragment_CompanyList built
 * from "id" and "ftype". Other values add nothing. The base class receives the layout,
 * R.id.fragment_container as the fragment host and this activity as listener, whose do callbacks
 * are empty.
 */
package com.BelriVel.OpenSesame.GoodList;

import android.os.Bundle;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_CompanyList;
import com.BelriVel.OpenSesame.GoodList.fragment.Fragment_List;
import com.BelriVel.OpenSesame.R;

public class GoodListActivity extends EvanActivity implements UIFragmentControl.IDoSomething{
    /**
     * Only one of the two fragment fields is assigned per launch; the other stays null.
     */
    private Fragment_List fragment_list;
    private Fragment_CompanyList fragment_companyList;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_good_list;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fragment_container;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntExtra defaults to 0, so launches without "type" get the Fragment_List path.
        switch (getIntent().getIntExtra("type",0)) {
            case 0:
                fragment_list = Fragment_List.newInstance(getIntent().getStringExtra("title"), getIntent().getStringExtra("classid"));
                replaceFragment_noback(fragment_list);
                break;
            case 1:
                fragment_companyList=Fragment_CompanyList.newInstance(getIntent().getStringExtra("id"),getIntent().getStringExtra("ftype"));
                replaceFragment_noback(fragment_companyList);
                break;
            // Any other type leaves the fragment container empty.
            default:
                break;
        }

    }



    /**
     * Registered with the base class through getIDoSomethingListener, but this and the following
     * callbacks do nothing.
     */
    @Override
    public void do1(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do2(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do3(UIFragmentControl view, Object pamW, Object pamL) {

    }

    @Override
    public void do4(UIFragmentControl view, Object[] obj, Object pamL) {

    }

    @Override
    public void do5(UIFragmentControl view, int[] pamW) {

    }

    @Override
    public void do6(UIFragmentControl view, Object[] obj1, Object pamL) {

    }
}
