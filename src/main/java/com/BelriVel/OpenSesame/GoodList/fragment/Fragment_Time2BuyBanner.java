package com.BelriVel.OpenSesame.GoodList.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One banner page of the flash sale (Time2BuyBannerPagerAdapter): the picture at the URL in param1. param2 is not used.
 */
public class Fragment_Time2BuyBanner extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;
    private SimpleDraweeView time2buyBannerImg;

    public static Fragment_Time2BuyBanner newInstance(String param1, String param2) {
        Fragment_Time2BuyBanner fragment = new Fragment_Time2BuyBanner();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_time2buy_banner_pic;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        time2buyBannerImg = (SimpleDraweeView) view.findViewById(R.id.time2buy_banner_img);
        if (!TextUtils.isEmpty(mParam1)) {
            time2buyBannerImg.setImageURI(Uri.parse(mParam1));
        }
    }
}
