/*
 * Shows a fixed result page whose only action is a throttled button that opens MainActivity. The
 * icon and text views are looked up in initView.
 */
package com.BelriVel.OpenSesame.MyStore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class Fragment_Check extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ImageView openCheckIcon;
    private TextView openCheckTx;
    //返回首页
    private LinearLayout backHomepageBtn;
    /**
     * Stores the two strings as arguments so onCreate can read them back after the fragment is
     * recreated.
     */
    public static Fragment_Check newInstance(String param1, String param2) {
        Fragment_Check fragment = new Fragment_Check();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_Check() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__check;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        openCheckIcon=(ImageView)view.findViewById(R.id.open_check_icon);
        openCheckTx=(TextView)view.findViewById(R.id.open_check_tx);
        backHomepageBtn=(LinearLayout)view.findViewById(R.id.back_homepage_btn);
        // Only the first click in each 500 ms window starts an activity, so a double tap does not
        // open MainActivity twice.
        RxView.clicks(backHomepageBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(
                aVoid->{
                // No finish call or intent flags are used, so the current activity stays beneath
                // the new MainActivity on the back stack.
                startActivity(new Intent(mActivity, MainActivity.class));
                }
        );
    }

}
