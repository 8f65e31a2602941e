/*
 * Builds the settings screen. onCreate reads this app's version code and name from the package
 * manager, and initView finds the rows, shows the version name and hands off to click. click wires
 * each row through RxBinding: password change opens the login activity with mode 3, help opens a
 * web page, cache clearing and the update check run in place, and logout shows a confirmation
 * dialog. That dialog calls back into do_dialog1, which clears the stored session except for a few
 * saved values and finishes the hosting activity with a logout result code.
 */
package com.BelriVel.OpenSesame.PersonalSetting.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.DataCleanManager;
import com.EvanMao.Tool.UIDialogFragment;
import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.Login.LoginActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.BelriVel.OpenSesame.dialog.EnterCancel_Dialog;
import com.BelriVel.OpenSesame.util.UpdateVersionUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Settings screen: change password, clear cache, help, version check and logout.
 * Use the {@link Fragment_Setting#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_Setting extends UIFragmentControl implements UIDialogFragment.IDoSomething {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Both keys are shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM2 = "param2";

    private LinearLayout exitBtn;
    /**
     * Kept in a field so that do_dialog1 can dismiss the same dialog instance that the logout
     * click created.
     */
    private EnterCancel_Dialog dialog;
    private RelativeLayout changePwdContainer,cleanContainer,helpContainer,versionContainer;
    private TextView changePwd,clean,help,versionTx;

    private String mParam1;
    private String mParam2;
    /**
     * Filled in onCreate and shown by initView; it stays null if the package lookup throws.
     */
    private String versionName;

    public Fragment_Setting() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_Setting.
     */
    public static Fragment_Setting newInstance(String param1, String param2) {
        Fragment_Setting fragment = new Fragment_Setting();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set through setArguments are kept by the framework when the fragment is
        // recreated, so onCreate can read them again.
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * This is the installed version code. It keeps the value 1 when the lookup in onCreate throws.
     */
    int localVersion = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        try {
            // Looks up this app's own package by its fixed name. A NameNotFoundException leaves
            // both version fields at their defaults.
            localVersion = getActivity().getPackageManager().getPackageInfo("com.BelriVel.OpenSesame", 0).versionCode;
            versionName = getActivity().getPackageManager().getPackageInfo("com.BelriVel.OpenSesame", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        doInternal5(new int[]{1, 1, R.string.setting_title, -1, -1, -1, -1, -1, R.string.collect_edit});
        changePwdContainer = (RelativeLayout) view.findViewById(R.id.change_pwd_container);
        changePwd = (TextView) view.findViewById(R.id.change_pwd);
        cleanContainer = (RelativeLayout) view.findViewById(R.id.clean_container);
        clean = (TextView) view.findViewById(R.id.clean);
        helpContainer = (RelativeLayout) view.findViewById(R.id.help_container);
        help = (TextView) view.findViewById(R.id.help);
        exitBtn = (LinearLayout) view.findViewById(R.id.exit_btn);
        versionContainer = (RelativeLayout) view.findViewById(R.id.version_container);
        versionTx=(TextView)view.findViewById(R.id.version_code);

        // String.replace swaps every letter x in the resource text for the version name. For
        // example, a name of 2.1 turns each x into 2.1, so the text should hold x only where the
        // version belongs.
        versionTx.setText(getString(R.string.version_tx).replace("x",String.valueOf(versionName)));
        // click subscribes to the views found above, so it must run after them.
        click();
    }


    private void click() {
        // throttleFirst passes the first tap and drops any others for 500 ms. For example, taps at
        // 0, 200 and 600 ms fire at 0 and 600 only. The same guard is used on every row.
        RxView.clicks(changePwdContainer)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> startActivity(new Intent(mActivity, LoginActivity.class)
                        .putExtra("login", 3)));

        RxView.clicks(exitBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Registering this fragment as the listener is what routes the dialog's
                    // buttons to do_dialog1.
                    dialog = EnterCancel_Dialog.getInstance("确定退出当前账号?", null);
                    dialog.setDoSomethingListener(this);
                    dialog.show(getChildFragmentManager(), null);
                });

        RxView.clicks(helpContainer)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> startActivity(new Intent(mActivity, Web2Activity.class)
                        .putExtra("url", "http://203.0.113.10/interfaces/danye.php?id=78")
                        .putExtra("title", "使用帮助")));
        RxView.clicks(cleanContainer)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    DataCleanManager.cleanInternalCache(mActivity);
                    // The toast appears only after cleanInternalCache has returned.
                    ToastUtils.show(mActivity,"清除本应用内部缓存完成");
                });
        RxView.clicks(versionContainer)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    new UpdateVersionUtil().versionUpdata(mActivity,true);
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__setting;
    }


    @Override
    public void do_dialog1(UIDialogFragment view, Object pamW, Object pamL) {
        // The dialog is dismissed on every callback, whatever value it carries.
        dialog.dismiss();
        // Only the value "1" goes on to log out. pamW must not be null, because toString is called
        // on it.
        if (pamW.toString().equals("1")) {
            JPushInterface.stopPush(getActivity());
            // The push alias is set to an empty string. The callback only logs the result.
            JPushInterface.setAlias(getHoldingActivity(), "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Log.d("1535", "Alias rome");
                }
            });
            // keep the selected city across the preference wipe
            String str=EvanApp.SJPreferences.readZhenShiCity();
            // The city and notification values are written after clear so they survive it; saving
            // them before clear would erase them.
            EvanApp.SJPreferences.clear();
            ToastUtils.show(mActivity, "已退出登录！");
            EvanApp.SJPreferences.saveZhenShiCity(str);
            EvanApp.SJPreferences.saveTongZhiView("2");
            // setResult must come before finish so the caller receives the LOGOUT_SUCCESS code
            // (102).
            mActivity.setResult(MainActivity.LOGOUT_SUCCESS);
            mActivity.finish();
        }
    }

    /**
     * This callback has no action on this screen.
     */
    @Override
    public void do_dialog2(UIDialogFragment view, Object[] params) {

    }
}
