/*
 * Builds a modal loading box entirely in code: a vertical, centred column with a spinner above a
 * white label, on a translucent black background with 20dp padding.
 */
package com.BelriVel.OpenSesame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BelriVel.OpenSesame.R;

/**
 * 网络请求时的加载框：转圈和"加载中..."
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 0xCC000000 is black at 0xCC/0xFF opacity, about 80%.
        layout.setBackgroundColor(0xCC000000);
        // Converts 20dp to pixels, with the int cast dropping the fraction: density 3.0 gives 60
        // px, and 2.625 gives 52.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setTextColor(Color.WHITE);
        layout.addView(textView);
        setContentView(layout);
        // Only touches outside are blocked; the dialog's cancelable setting is left unchanged.
        setCanceledOnTouchOutside(false);
    }
}
