/*
 * Shows a short toast with the text passed to the constructor, either in the app's own centred
 * layout or in the system style. Context and text are fixed per instance, so each different
 * message needs a new object.
 */
package com.BelriVel.OpenSesame.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.BelriVel.OpenSesame.R;

public class MyToastUtils {

    private Context context;
    private String text;

    public MyToastUtils(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    /**
     * 居中显示的自定义提示（my_toast_view）
     */
    public void setToast() {
        // Inflated with a null parent because a toast view has no container, so the layout root's
        // own layout params are not applied.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.my_toast_view, null);
        ((TextView) toastRoot.findViewById(R.id.toast_tx)).setText(text);
        Toast toast = new Toast(context);
        // Zero x and y offsets keep the toast exactly at the screen centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * 系统默认样式的提示
     */
    public void onClickDefaultToast() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
