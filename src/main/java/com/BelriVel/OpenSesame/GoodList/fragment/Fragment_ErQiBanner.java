package com.BelriVel.OpenSesame.GoodList.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One page of PengYouBannerAdapter, and of the other banners through its subclasses: the picture at
 * the URL in param1. param2 is not used.
 */
public class Fragment_ErQiBanner extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;
    private SimpleDraweeView erqiBannerImg;

    public static Fragment_ErQiBanner newInstance(String param1, String param2) {
        return withPicture(new Fragment_ErQiBanner(), param1);
    }

    /** Hands the banner page the picture's URL as param1. */
    static <T extends Fragment_ErQiBanner> T withPicture(T fragment, String param1) {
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
        return R.layout.fragment_erqi_banner_pic;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        erqiBannerImg = (SimpleDraweeView) view.findViewById(R.id.erqi_banner_img);
        if (!TextUtils.isEmpty(mParam1)) {
            erqiBannerImg.setImageURI(Uri.parse(mParam1));
        }
    }
}
