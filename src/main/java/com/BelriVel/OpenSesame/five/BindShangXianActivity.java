/*
 * Confirmation screen for a binding, opened with a "code" intent extra. Confirm posts the stored
 * user UID and that code through PostBangDing_conn. On a non-null result it shows a toast, closes
 * itself and asks EvanApp to finish CaptureActivity too. Back and cancel only close this screen.
 */
package com.BelriVel.OpenSesame.five;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostBangDing_conn;
import com.fenrilio.helper.http.AsyCallBack;

public class BindShangXianActivity extends EvanActivity implements View.OnClickListener
{

    private LinearLayout back;
    private RelativeLayout queDingBtn; //确定绑定
    private RelativeLayout queXiaoBtn; //取消绑定

    @Override
    protected int getFragmentContentId()
    {
        return 0;
    }

    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_bind_shang_xian;
    }


    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener()
    {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        back = (LinearLayout) findViewById(R.id.bind_bk_btn);
        back.setOnClickListener(this);
        queDingBtn = (RelativeLayout) findViewById(R.id.queding_bind_btn);
        queXiaoBtn = (RelativeLayout) findViewById(R.id.quexiao_bind_btn);
        queXiaoBtn.setOnClickListener(this);
        queDingBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bind_bk_btn:
                finish();
                break;
            case R.id.queding_bind_btn:
                // getStringExtra returns null when the extra is absent, and the value is sent as
                // it is.
                String code = getIntent().getStringExtra("code");
                Log.d("1535", "code:" + code);
                Log.d("1535", "readUID:" + EvanApp.SJPreferences.readUID());
                new PostBangDing_conn(EvanApp.SJPreferences.readUID(), code,
                        new AsyCallBack<PostBangDing_conn.Info>()
                        {
                            @Override
                            public void onSuccess(String toast, int type, PostBangDing_conn.Info info)
                                    throws Exception
                            {
                                // A success with a null info does nothing, so the screen stays
                                // open.
                                super.onSuccess(toast, type, info);
                                if (info != null)
                                {
                                    // Shows the static PostBangDing_conn.TOAST rather than this
                                    // callback's toast argument, and the failure path does the
                                    // same.
                                    ToastUtils.show(BindShangXianActivity.this, PostBangDing_conn.TOAST);
                                    BindShangXianActivity.this.finish();
                                    // Asks EvanApp to finish CaptureActivity as well, after this
                                    // screen's own finish.
                                    EvanApp.getInstance().finishActivity(CaptureActivity.class);
                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception
                            {
                                super.onFail(toast, type);
                                // On failure the screen stays open, so the user can confirm again
                                // or cancel.
                                ToastUtils.show(BindShangXianActivity.this, PostBangDing_conn.TOAST);
                            }
                        }).execute(BindShangXianActivity.this);
                break;
            case R.id.quexiao_bind_btn:
                finish();
                break;
        }
    }
}
