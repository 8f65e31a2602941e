package com.BelriVel.OpenSesame.GoodList.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One banner page of the goods detail (GoodsInfoAdapter): the picture at the URL in param1. param2 is not used.
 */
public class Fragment_GoodsInfoBanner extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;
    private SimpleDraweeView goodsinfoBannerImg;

    public static Fragment_GoodsInfoBanner newInstance(String param1, String param2) {
        Fragment_GoodsInfoBanner fragment = new Fragment_GoodsInfoBanner();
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
        return R.layout.fragment_goodsinfo_banner_pic;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        goodsinfoBannerImg = (SimpleDraweeView) view.findViewById(R.id.goodsinfo_banner_img);
        if (!TextUtils.isEmpty(mParam1)) {
            goodsinfoBannerImg.setImageURI(Uri.parse(mParam1));
        }
    }
}
