/*
 * Orders city entries by the pinyin spelling of their names, with names whose spelling starts with
 * a to z placed before all others. Each comparison rebuilds both spellings through pinyin().
 */
package com.EvanMao.Tool;

import com.BelriVel.OpenSesame.GsonBean.SelectCityBean;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;

/**
 * 按城市名的拼音排序，名字不以字母读音开头的排在最后
 */
public class PinyinComparator implements Comparator<SelectCityBean.XianListBean> {

    @Override
    public int compare(SelectCityBean.XianListBean o1, SelectCityBean.XianListBean o2) {
        String p1 = pinyin(o1.getName());
        String p2 = pinyin(o2.getName());
        boolean letter1 = startsWithLetter(p1);
        boolean letter2 = startsWithLetter(p2);
        // When exactly one spelling starts with a letter, that one sorts first, e.g. a Chinese
        // name before a name starting with a digit. When both or neither do, the spellings are
        // compared as plain strings.
        if (letter1 != letter2) {
            return letter1 ? -1 : 1;
        }
        return p1.compareTo(p2);
    }

    private static boolean startsWithLetter(String pinyin) {
        // An empty name yields an empty spelling and counts as not starting with a letter, so it
        // sorts last.
        return !pinyin.isEmpty() && pinyin.charAt(0) >= 'a' && pinyin.charAt(0) <= 'z';
    }

    /**
     * 汉字取第一个读音（与分组取首字母的方法一致），其他字符原样小写
     */
    private static String pinyin(String name) {
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            // pinyin4j returns null for characters that are not Chinese, so Latin letters and
            // digits are kept as their lower-case form; upper-case names therefore still count as
            // letters.
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(Character.toLowerCase(c)));
        }
        return sb.toString();
    }
}
