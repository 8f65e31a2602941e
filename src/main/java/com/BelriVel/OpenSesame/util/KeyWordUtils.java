package com.BelriVel.OpenSesame.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyWordUtils {

    /**
     * Colours every occurrence of keyword in text and returns the same text, so spans already on it
     * (such as emoji images) stay.
     */
    public static SpannableString matcherSearchTitle(int color, SpannableString text, String keyword) {
        Matcher matcher = Pattern.compile(Pattern.quote(keyword)).matcher(text);
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
