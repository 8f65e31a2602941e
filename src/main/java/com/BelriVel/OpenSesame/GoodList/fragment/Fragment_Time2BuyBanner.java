package com.BelriVel.OpenSesame.GoodList.fragment;

/**
 * One banner page of the flash sale (Time2BuyBannerPagerAdapter): the picture at the URL in param1. param2 is not used.
 */
public class Fragment_Time2BuyBanner extends Fragment_ErQiBanner {

    public static Fragment_Time2BuyBanner newInstance(String param1, String param2) {
        return withPicture(new Fragment_Time2BuyBanner(), param1);
    }
}
