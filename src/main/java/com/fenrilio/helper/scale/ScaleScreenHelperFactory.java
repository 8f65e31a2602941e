package com.fenrilio.helper.scale;

import android.content.Context;

/**
 * Builds the ScaleScreenHelper for this screen against the width the layouts were drawn for.
 */
public class ScaleScreenHelperFactory {

    public static ScaleScreenHelper create(Context context, int designWidth) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return new ScaleScreenHelper((float) screenWidth / designWidth);
    }
}
