/*
 * Callbacks from a comment dialog: publish clicks with the dialog and its fields, dismissal, and
 * showing.
 */
package com.BelriVel.OpenSesame.interfaces;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 评论Dialog 发布点击监听器
 */
public interface CommentDialogListener {

    void onClickPublish(Dialog dialog,EditText editText,TextView write);

    void onDismiss();//隐藏

    void onShow(int[] location);

}
