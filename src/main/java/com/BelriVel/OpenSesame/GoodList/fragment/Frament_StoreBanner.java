package com.BelriVel.OpenSesame.GoodList.fragment;

/**
 * One banner page of a store (CompanyBannerAdapter): the picture at the URL in param1. param2 is not used.
 */
public class Frament_StoreBanner extends Fragment_ErQiBanner {

    public static Frament_StoreBanner newInstance(String param1, String param2) {
        return withPicture(new Frament_StoreBanner(), param1);
    }
}
