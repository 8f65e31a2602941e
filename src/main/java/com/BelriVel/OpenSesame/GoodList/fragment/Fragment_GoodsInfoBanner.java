package com.BelriVel.OpenSesame.GoodList.fragment;

/**
 * One banner page of the goods detail (GoodsInfoAdapter): the picture at the URL in param1. param2 is not used.
 */
public class Fragment_GoodsInfoBanner extends Fragment_ErQiBanner {

    public static Fragment_GoodsInfoBanner newInstance(String param1, String param2) {
        return withPicture(new Fragment_GoodsInfoBanner(), param1);
    }
}
