/*
 * Turns bracketed emoji tags such as "[微笑]" in text into image spans. One lazily created instance
 * parses the built-in table of "file.png,[tag]" entries from getEmojiFile once, through ParseData,
 * into emojiMap (tag to drawable name) and the emojis list. getExpressionString matches every
 * bracketed token and hands the text to dealExpression. dealExpression looks each token up in
 * emojiMap, resolves the drawable by name in the app package and sets an ImageSpan over the tag.
 * addFace builds a single span from a resource id and does not use the table.
 */
package com.BelriVel.OpenSesame.faceView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.WindowManager;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceUtil
{

    /**
     * Shared instance, created on the first getInstace call and kept from then on.
     */
    private static FaceUtil mFaceConversionUtil;
    /** 每一页表情的个数 */
    private int pageSize = 20;

    /**
     * Maps each tag to a drawable base name, e.g. "[微笑]" to "em_001". An entry is added for every
     * parsed line, even when no drawable of that name exists.
     */
    private HashMap<String, String> emojiMap = new HashMap<String, String>();

    /**
     * Holds only entries whose drawable resolved, in table order. It is public and can be changed
     * by callers.
     */
    public List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();

    private FaceUtil(Context context)
    {
        ParseData(getEmojiFile(), context);
    }

    /**
     * The table is parsed only on the first call, using that call's context. Every later call
     * returns the same instance, whatever context it passes.
     */
    public static FaceUtil getInstace(Context context)
    {
        if (mFaceConversionUtil == null)
        {
            mFaceConversionUtil = new FaceUtil(context);
        }
        return mFaceConversionUtil;
    }

    /**
     * Returns a copy of str in which each known tag is covered by an image span, while unknown
     * bracketed tokens stay as plain text. On an exception the error is logged, and spans already
     * set before it are kept.
     */
    public SpannableString getExpressionString(Context context, CharSequence str)
    {
        SpannableString spannableString = new SpannableString(str);
        // 匹配 [xxx] 形式的表情标记
        String zhengze = "\\[[^\\]]+\\]";
        // "[^\\]]+" forbids a closing bracket inside a token, so "[a[b]" matches as one token and
        // "[]" matches nothing. Case-insensitivity does not reach the exact map lookup, so "[ok]"
        // is matched but not replaced.
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);

        try
        {
            // Starting at 0 lets the first level consider every match in the text.
            dealExpression(context, spannableString, sinaPatten, 0);

        }
        catch (Exception e)
        {
            Log.e("dealExpression", e.getMessage());
        }

        return spannableString;
    }

    /**
     * Covers the whole string with the image of imgId, scaled to 48x48 pixels; e.g. "[微笑]" gets
     * one span over characters 0 to 4. Returns null for a null or empty string, so callers must
     * check the result before using it.
     */
    public SpannableString addFace(Context context, int imgId, String spannableString)
    {
        if (TextUtils.isEmpty(spannableString))
        {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgId);
        bitmap = Bitmap.createScaledBitmap(bitmap, 48, 48, true);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);

        SpannableString sb = new SpannableString(spannableString);
        sb.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    /**
     * Set in dealExpression and kept between calls, starting at 0. A stored width other than 720,
     * 1080 or 1440 reuses the size from the previous emoji, or keeps the drawable's own size while
     * none has been set.
     */
    int emojiSize;

    /**
     * 将文本中首个从 start 起的已知表情标记替换为图片，再递归处理其后的部分
     */
    private void dealExpression(Context context, SpannableString spannableString, Pattern patten,
                                int start) throws Exception
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        // The matcher always scans from the beginning of the text, so each recursion level walks
        // past the earlier text again.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find())
        {
            String key = matcher.group();
            // Matches before start were already handled by outer levels.
            if (matcher.start() < start)
            {
                continue;
            }
            String value = emojiMap.get(key);
            // Unknown tags are left as text and the loop moves on to the next match.
            if (TextUtils.isEmpty(value))
            {
                continue;
            }
            int resId = context.getResources().getIdentifier(value, "drawable",
                    context.getPackageName());
            // A table name without a matching drawable is skipped like an unknown tag.
            if (resId != 0)
            {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                // 按屏幕宽度选择表情尺寸
                switch (EvanApp.SJPreferences.readPhonePx())
                {
                    case 720:
                        emojiSize = 60;
                        break;
                    case 1080:
                        emojiSize = 180;
                        break;
                    case 1440:
                        emojiSize = 230;
                        break;
                }
                // emojiSize stays 0 until a width of 720, 1080 or 1440 has been read, and while it
                // is 0 the bitmap keeps its decoded size. For example, a width of 1080 scales the
                // image to 180x180.
                if (emojiSize > 0)
                {
                    bitmap = Bitmap.createScaledBitmap(bitmap, emojiSize, emojiSize, true);
                }
                ImageSpan imageSpan = new ImageSpan(bitmap);
                // key is the whole match, so end is one past the closing bracket: for "hi[微笑]x",
                // start is 2 and end is 6.
                int end = matcher.start() + key.length();
                // INCLUSIVE_EXCLUSIVE means text later inserted right at the tag's start joins the
                // span, while text inserted at its end does not.
                spannableString.setSpan(imageSpan, matcher.start(), end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // When the tag ends the text there is nothing left to scan, so recursion stops.
                // Otherwise the next level handles the rest, and the depth grows by one per
                // replaced tag.
                if (end < spannableString.length())
                {
                    dealExpression(context, spannableString, patten, end);
                }
                // The recursive call has already handled everything after end, so this level stops
                // here instead of going on with the same matcher.
                break;
            }
        }
    }

    /**
     * Entries must have the form "name.ext,[tag]". The try wraps the whole loop, so one malformed
     * entry (no comma or no dot) stops parsing of all later entries but keeps the earlier ones. A
     * repeated tag overwrites the map value yet adds another list entry.
     */
    private void ParseData(List<String> data, Context context)
    {
        if (data == null)
            return;
        ChatEmoji emojEentry;
        try
        {
            for (String str : data)
            {
                String[] text = str.split(",");
                // Cuts at the last dot, so "em_001.png" becomes "em_001", the name used to look up
                // the drawable.
                String fileName = text[0]
                        .substring(0, text[0].lastIndexOf("."));
                emojiMap.put(text[1], fileName);
                int resID = context.getResources().getIdentifier(fileName, "drawable",
                        context.getPackageName());

                if (resID != 0)
                {
                    emojEentry = new ChatEmoji();
                    emojEentry.setId(resID);
                    emojEentry.setCharacter(text[1]);
                    emojEentry.setFaceName(fileName);
                    emojis.add(emojEentry);
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns 100 entries, em_001 to em_100, each with its tag in square brackets so the pattern
     * in getExpressionString can match it.
     */
    private List<String> getEmojiFile()
    {
        List<String> list = new ArrayList<String>();
        list.add("em_001.png,[微笑]");
        list.add("em_002.png,[撇嘴]");
        list.add("em_003.png,[色]");
        list.add("em_004.png,[发呆]");
        list.add("em_005.png,[得意]");
        list.add("em_006.png,[流泪]");
        list.add("em_007.png,[害羞]");
        list.add("em_008.png,[闭嘴]");
        list.add("em_009.png,[睡]");
        list.add("em_010.png,[大哭]");
        list.add("em_011.png,[尴尬]");
        list.add("em_012.png,[发怒]");
        list.add("em_013.png,[调皮]");
        list.add("em_014.png,[呲牙]");
        list.add("em_015.png,[惊讶]");
        list.add("em_016.png,[难过]");
        list.add("em_017.png,[囧]");
        list.add("em_018.png,[抓狂]");
        list.add("em_019.png,[吐]");
        list.add("em_020.png,[偷笑]");
        list.add("em_021.png,[愉快]");
        list.add("em_022.png,[白眼]");
        list.add("em_023.png,[傲慢]");
        list.add("em_024.png,[困]");
        list.add("em_025.png,[惊恐]");
        list.add("em_026.png,[流汗]");
        list.add("em_027.png,[憨笑]");
        list.add("em_028.png,[悠闲]");
        list.add("em_029.png,[奋斗]");
        list.add("em_030.png,[咒骂]");
        list.add("em_031.png,[疑问]");
        list.add("em_032.png,[嘘]");
        list.add("em_033.png,[晕]");
        list.add("em_034.png,[衰]");
        list.add("em_035.png,[骷髅]");
        list.add("em_036.png,[敲打]");
        list.add("em_037.png,[再见]");
        list.add("em_038.png,[擦汗]");
        list.add("em_039.png,[抠鼻]");
        list.add("em_040.png,[鼓掌]");
        list.add("em_041.png,[坏笑]");
        list.add("em_042.png,[左哼哼]");
        list.add("em_043.png,[右哼哼]");
        list.add("em_044.png,[哈欠]");
        list.add("em_045.png,[鄙视]");
        list.add("em_046.png,[委屈]");
        list.add("em_047.png,[快哭了]");
        list.add("em_048.png,[阴险]");
        list.add("em_049.png,[亲亲]");
        list.add("em_050.png,[可怜]");
        list.add("em_051.png,[菜刀]");
        list.add("em_052.png,[西瓜]");
        list.add("em_053.png,[啤酒]");
        list.add("em_054.png,[咖啡]");
        list.add("em_055.png,[猪头]");
        list.add("em_056.png,[玫瑰]");
        list.add("em_057.png,[凋谢]");
        list.add("em_058.png,[嘴唇]");
        list.add("em_059.png,[爱心]");
        list.add("em_060.png,[心碎]");
        list.add("em_061.png,[蛋糕]");
        list.add("em_062.png,[炸弹]");
        list.add("em_063.png,[便便]");
        list.add("em_064.png,[月亮]");
        list.add("em_065.png,[太阳]");
        list.add("em_066.png,[拥抱]");
        list.add("em_067.png,[强]");
        list.add("em_068.png,[弱]");
        list.add("em_069.png,[握手]");
        list.add("em_070.png,[胜利]");
        list.add("em_071.png,[抱拳]");
        list.add("em_072.png,[勾引]");
        list.add("em_073.png,[拳头]");
        list.add("em_074.png,[OK]");
        list.add("em_075.png,[跳跳]");
        list.add("em_076.png,[发抖]");
        list.add("em_077.png,[怄火]");
        list.add("em_078.png,[转圈]");
        list.add("em_079.png,[大笑]");
        list.add("em_080.png,[口罩]");
        list.add("em_081.png,[尴尬笑]");
        list.add("em_082.png,[淘气]");
        list.add("em_083.png,[震惊]");
        list.add("em_084.png,[喔]");
        list.add("em_085.png,[无奈]");
        list.add("em_086.png,[无聊]");
        list.add("em_087.png,[嘿哈]");
        list.add("em_088.png,[捂脸]");
        list.add("em_089.png,[奸笑]");
        list.add("em_090.png,[机智]");
        list.add("em_091.png,[皱眉]");
        list.add("em_092.png,[耶]");
        list.add("em_093.png,[小鬼]");
        list.add("em_094.png,[击掌]");
        list.add("em_095.png,[力量]");
        list.add("em_096.png,[礼花]");
        list.add("em_097.png,[礼物]");
        list.add("em_098.png,[红包]");
        list.add("em_099.png,[副]");
        list.add("em_100.png,[鸡]");

        return list;
    }

}
