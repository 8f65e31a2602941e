/*
 * Screen that reads a code and forwards it. onCreate binds the back and scan buttons, each
 * throttled to one click per 500 ms, and runs scan once at start. Each scan either shows a "not
 * found" hint and toast, or shows the code and opens BindShangXianActivity with the trimmed text.
 */
package com.BelriVel.OpenSesame.five;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * Scans an upline's QR code and hands its text to BindShangXianActivity as the "code" extra;
 * that screen finishes this one once bound. There is no camera here: the scanned text is the
 * system property opensesame.scan.
 */
public class CaptureActivity extends EvanActivity {

    private LinearLayout captureBkBtn;
    private TextView captureHintTx;
    private TextView captureScanBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_capture_scan;
    }

    @Override
    protected int getFragmentContentId() {
        // No fragment container id and no IDoSomething callback are supplied for this screen.
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captureBkBtn = (LinearLayout) findViewById(R.id.capture_bk_btn);
        captureHintTx = (TextView) findViewById(R.id.capture_hint_tx);
        captureScanBtn = (TextView) findViewById(R.id.capture_scan_btn);
        RxView.clicks(captureBkBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());
        RxView.clicks(captureScanBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> scan());
        // Running scan directly means a code already present opens the next screen without any
        // tap.
        scan();
    }

    private void scan() {
        String code = System.getProperty("opensesame.scan");
        // TextUtils.isEmpty treats both an unset property (null) and "" as no code. A value of
        // only spaces passes this check and becomes "" only when trimmed for the extra.
        if (TextUtils.isEmpty(code)) {
            captureHintTx.setText("未扫描到二维码");
            ToastUtils.show(this, "未扫描到二维码");
        } else {
            captureHintTx.setText(code);
            // Each scan that finds a code starts a new BindShangXianActivity, so pressing scan
            // again opens another one.
            startActivity(new Intent(this, BindShangXianActivity.class).putExtra("code", code.trim()));
        }
    }
}
