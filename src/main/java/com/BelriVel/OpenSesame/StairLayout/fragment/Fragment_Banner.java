/*
 * Shows one banner image and turns a tap on it into navigation. initView reads "id", "url",
 * "picture" and "type" from the arguments. newInstance writes only "param1" and "param2", so a
 * caller must add those four keys itself. The picture is loaded with no memory or disk cache. A
 * tap, at most one per 500 ms, parses type and opens a store, goods item, web page or company,
 * always passing url as the target. Without an arguments bundle only a placeholder image is shown
 * and taps do nothing.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.GoodList.CompanyInfoActivity;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.concurrent.TimeUnit;

public class Fragment_Banner extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ImageView homeBannerImg;
    /**
     * Built once in onCreate and reused for the banner load in initView.
     */
    private DisplayImageOptions options;// 图片加载配置

    public Fragment_Banner() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_Banner.
     */
    public static Fragment_Banner newInstance(String param1, String param2) {
        Fragment_Banner fragment = new Fragment_Banner();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // With both caches off, the image is fetched again each time; RGB_565 uses 2 bytes per
        // pixel instead of the 4 used by ARGB_8888, and has no alpha.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__banner;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        homeBannerImg = (ImageView) view.findViewById(R.id.homepage_banner_img);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String id = bundle.getString("id");
            String url = bundle.getString("url");
            String picture = bundle.getString("picture");
            String type = bundle.getString("type");
            // All four loading callbacks have empty bodies, so a failed load leaves the view as it
            // was and shows no message.
            ImageLoader.getInstance().displayImage(picture, homeBannerImg, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            // The tap handler is attached only here, so the placeholder branch below does not
            // react to taps.
            click(id, url, type);
        } else {
            homeBannerImg.setImageResource(R.mipmap.ad_zw);
        }

    }

    private void click(String id, String url, String type) {
        // throttleFirst lets the first tap through and drops any more taps in the next 500 ms, so
        // a double tap opens only one screen.
        RxView.clicks(homeBannerImg)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // type must be numeric text: "3" opens the web page, and any number outside 1
                    // to 4 matches default and does nothing.
                    int i = Integer.parseInt(type);
                    switch (i) {
                        case 1: // 商家
                            // In every case an empty url opens nothing; url, not id, is the value
                            // passed as the target's key.
                            if (!TextUtils.isEmpty(url)) {
                                startActivity(new Intent(mActivity, FiveStoreActivity.class)
                                        .putExtra("id", url).putExtra("did", ""));
                            }
                            break;
                        case 2: // 商品
                            if (!TextUtils.isEmpty(url)) {
                                startActivity(new Intent(mActivity, GoodsInfoActivity.class)
                                        .putExtra("goodsid", url));
                            }
                            break;
                        case 3: // 网页
                            if (!TextUtils.isEmpty(url)) {
                                // The web screen receives an empty title along with the url.
                                startActivity(new Intent(mActivity, Web2Activity.class).putExtra("title", "").putExtra("url", url));
                            }
                            break;
                        case 4: // 企业
                            if (!TextUtils.isEmpty(url)) {
                                startActivity(new Intent(mActivity, CompanyInfoActivity.class).putExtra("id", url));
                            }
                            break;

                        default:
                            break;
                    }
                });
    }

}
