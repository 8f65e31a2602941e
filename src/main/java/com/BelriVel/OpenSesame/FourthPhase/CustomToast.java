package com.BelriVel.OpenSesame.FourthPhase;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;

/**
 * Shows text in a centered long toast built from my_toast_view. mTextView is bound on every call
 * only while the toast is being built.
 */
public class CustomToast {
    private static TextView mTextView;

    public static void showToast(Context context,String tex) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.my_toast_view, null);

        // Scaling happens before the view is handed to the toast.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) toastRoot);

        mTextView = (TextView) toastRoot.findViewById(R.id.toast_tx);
        mTextView.setText(tex);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
        mTextView = null;
    }
}
