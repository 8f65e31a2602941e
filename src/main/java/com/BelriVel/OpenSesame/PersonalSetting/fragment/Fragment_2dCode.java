/*
 * Shows the user's QR code in the personal settings. initView first styles the host's title bar
 * through doInternal5. It then either shows the app logo with a login hint when the stored user id
 * is "-1", or requests the code through PostFiveCode_conn. A success loads the returned URL into
 * the Fresco view, and a failure falls back to the logo with the request class's TOAST text.
 */
package com.BelriVel.OpenSesame.PersonalSetting.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostFiveCode_conn;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * The 2D-code page of the personal settings: a logged-in user sees his own code (w_code.php),
 * anyone else the app's logo with a hint to log in.
 */
public class Fragment_2dCode extends UIFragmentControl {

    private SimpleDraweeView codeImg;
    private TextView codeTx;

    /**
     * Both parameters are ignored; the page sets no arguments.
     */
    public static Fragment_2dCode newInstance(String param1, String param2) {
        return new Fragment_2dCode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_2dcode_page;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        codeImg = (SimpleDraweeView) view.findViewById(R.id.code_img);
        codeTx = (TextView) view.findViewById(R.id.code_tx);
        // Following the nine-slot layout the hosts read, the 1 flags show the back icon and the
        // app name as the title, and the -1 entries hide the title image and both menu views.
        doInternal5(new int[]{1, 1, R.string.app_name, -1, -1, -1, -1, -1, -1});
        if (EvanApp.SJPreferences.readUID().equals("-1")) {
            codeImg.setImageResource(R.mipmap.app_logo);
            codeTx.setText("登录后可查看我的二维码");
            return;
        }
        // The request runs against mActivity. onSuccess and onFail both fill the same two views,
        // so the page ends on either the code or the logo.
        new PostFiveCode_conn(EvanApp.SJPreferences.readUID(), new AsyCallBack<PostFiveCode_conn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostFiveCode_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                codeImg.setImageURI(Uri.parse(info.url));
                codeTx.setText("扫一扫上面的二维码，加入芝麻开门");
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                codeImg.setImageResource(R.mipmap.app_logo);
                codeTx.setText(PostFiveCode_conn.TOAST);
            }
        }).execute(mActivity);
    }
}
