package com.BelriVel.OpenSesame.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.trinea.android.common.util.ToastUtils;

import com.BelriVel.OpenSesame.conn.GetVersionUpdate_conn;
import com.BelriVel.OpenSesame.conn.VersionJson;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * Version check: update.php gives the newest version, whose code is compared with the installed
 * versionCode. When it is newer, edition.php is told the installed edition and its status 3 makes
 * the update compulsory.
 */
public class UpdateVersionUtil {

    /** edition.php 的 status：3 为必须更新 */
    private static final int STATUS_FORCE = 3;

    /**
     * isShowToast: the user asked (settings page), so a loading dialog shows, and "latest" or a
     * failure is toasted; the silent check on the home page shows only an update offer.
     */
    public void versionUpdata(final Context context, final boolean isShowToast) {
        new GetVersionUpdate_conn(new AsyCallBack<GetVersionUpdate_conn.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetVersionUpdate_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                int localVersion = getVersionCode(context);
                if (Integer.parseInt(info.version_code) > localVersion) {
                    checkEdition(context, localVersion, info);
                } else if (isShowToast) {
                    ToastUtils.show(context, "当前已是最新版本");
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                if (isShowToast) {
                    ToastUtils.show(context, GetVersionUpdate_conn.TOAST);
                }
            }
        }).execute(context, isShowToast);
    }

    private void checkEdition(final Context context, int localVersion, final GetVersionUpdate_conn.Info info) {
        new VersionJson(String.valueOf(localVersion), "android", new AsyCallBack<VersionJson.Info>() {
            @Override
            public void onSuccess(String toast, int type, VersionJson.Info edition) throws Exception {
                super.onSuccess(toast, type, edition);
                showUpdateDialog(context, info, edition.status == STATUS_FORCE);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                showUpdateDialog(context, info, false);
            }
        }).execute(context, false);
    }

    private void showUpdateDialog(final Context context, final GetVersionUpdate_conn.Info info, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.version_name)
                .setMessage(info.version_desc)
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.version_path))));
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
