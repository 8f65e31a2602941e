/*
 * Stand-in for OptionPicker of the qqtheme AndroidPicker library: a bottom dialog listing the
 * options (one checkable row each) with a title and 取消/确定; 确定 reports the checked option.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class OptionPicker {
    public interface OnOptionPickListener {
        void onOptionPicked(int position, String option);
    }

    private final Activity activity;
    private final List<String> options;
    private int offset = 2;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int selectedIndex;
    private CharSequence titleText = "";
    private int titleTextColor = 0xFF000000;
    private int submitTextColor = 0xFF0288CE;
    private int cancelTextColor = 0xFF0288CE;
    private int textSize = 16;
    private int textColor = 0xFF000000;
    private int dividerColor = 0xFFDDDDDD;
    private int topLineColor = 0xFFDDDDDD;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, List<String> options) {
        this.activity = activity;
        this.options = options;
    }

    /** Rows above and below the selected one in a wheel; a list shows them all, so this only scrolls. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    /** In sp. */
    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout titleView = new LinearLayout(activity);
        titleView.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        int pad = dp(12);
        title.setPadding(pad, pad, pad, pad);
        title.setGravity(Gravity.CENTER);
        title.setText(titleText);
        title.setTextColor(titleTextColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        titleView.addView(title);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        titleView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_single_choice, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextColor(textColor);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                return tv;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(titleView)
                .setSingleChoiceItems(adapter, selectedIndex, null)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    int position = ((AlertDialog) d).getListView().getCheckedItemPosition();
                    // If nothing is checked, the position is -1 and no pick is reported.
                    if (listener != null && position >= 0) {
                        listener.onOptionPicked(position, options.get(position));
                    }
                })
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(submitTextColor);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelTextColor);
        ListView list = dialog.getListView();
        list.setDivider(new ColorDrawable(dividerColor));
        list.setDividerHeight(1);
        // The list is scrolled so that up to "offset" rows show above the selected one. For
        // example, index 5 with offset 2 puts row 3 at the top, while index 1 puts row 0 at the
        // top.
        list.setSelection(Math.max(0, selectedIndex - offset));
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                activity.getResources().getDisplayMetrics());
    }
}
