/*
 * Base activity that sets up each subclass screen, registers it with the application object and
 * handles runtime permission requests. onCreate inflates the layout named by getContentViewId
 * through the overridden setContentView, which scales and binds the views, then records the
 * display width; onDestroy removes the activity again. The two permission helpers ask only for
 * what is missing and return at once. The outcome arrives later in onRequestPermissionsResult,
 * which uses the request code to choose a toast, a settings dialog or the batch handler.
 */
package com.BelriVel.OpenSesame.AppConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenrilio.helper.bound.BoundViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EvanActivity extends AppActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Registering here pairs with finishActivity in onDestroy, so the application's activity
        // tracking drops this instance when it is destroyed.
        EvanApp.INSTANCE.addActivity(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int phoneWidthPixels = dm.widthPixels;
        int phoneHeightPixels = dm.heightPixels;
        // Only the width in pixels is stored in preferences.
        EvanApp.SJPreferences.savePhonePx(phoneWidthPixels);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after every layout inflation, including the one in onCreate, so the whole decor
        // view goes through the screen scaling helper and is then handed to the view binder.
        BoundViewHelper.boundView(EvanActivity.this, EvanApp.scaleScreenHelper.loadView((ViewGroup) getWindow().getDecorView()));
    }

    /**
     * Android 6.0 获取权限
     * @param permissionName 要申请的权限名称
     * @param questCode  申请权限的编号
     * @return 是否已授权
     */
    protected boolean isPermissionGranted(String permissionName,int questCode){
        // Below API 23 permissions are granted at install time, so the method returns true without
        // asking.
        boolean isGranted = true;
        // android api >= 23(android 6.0)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermision = checkSelfPermission(permissionName);
            if(hasPermision != PackageManager.PERMISSION_GRANTED){
                isGranted = false;
                // The request is asynchronous: false only means a prompt was shown, and the answer
                // comes back through onRequestPermissionsResult with questCode.
                this.requestPermissions(new String[]{permissionName},questCode);
            }
        }
        return isGranted;
    }

    /**
     * Android 6.0 批量获取权限
     * @param permArray 要申请的权限数组
     * @param questCode  申请权限的编号
     * @return 是否全部已授权
     */
    protected boolean isPermissionsAllGranted(String[] permArray,int questCode){
        boolean isAllGranted = true;
        // android api >= 23(android 6.0)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int authCount = 0;
            List<String> denyPermArrayList = new ArrayList<String>();
            // A null array skips the loop and the method reports true.
            for (int i=0; permArray != null && i<permArray.length; i++){
                String perm = permArray[i];
                int hasPermision = this.checkSelfPermission(perm);
                if(hasPermision != PackageManager.PERMISSION_GRANTED){
                    isAllGranted = false;
                    denyPermArrayList.add(perm);
                }
            }
            authCount = denyPermArrayList.size();
            // Only the denied subset is requested; for example, three permissions with one missing
            // sends a one-element array. When none are missing no prompt appears.
            if(authCount != 0){
                // 多个权限申请
                this.requestPermissions(denyPermArrayList.toArray(new String[authCount]),questCode);
            }
        }
        return isAllGranted;
    }

    /**
     * 获取权限结果返回判断
     * @param requestCode     请求码
     * @param permissions     权限数组
     * @param grantResults    授权结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An empty result, as when the request is interrupted, shows no message and is not passed
        // to the superclass.
        int result = 0;
        // 如果返回的结果不为空
        if(grantResults.length != 0){
            // Codes 1, 2, 3 and 5 are single requests, so only the first result is checked; a
            // denial opens the settings dialog with text for that feature.
            result = grantResults[0];
            switch (requestCode){
                // 位置权限申请
                case 1:
                    if(result == PackageManager.PERMISSION_GRANTED){
                        showShortMsg("恭喜，用户已经授予位置权限");
                    }else {
                        popAlterDialog("位置","位置信息权限被禁止，将导致定位失败。。是否开启该权限？(步骤：应用信息->权限->'勾选'位置)");
                    }
                    break;
                // 发送短信权限申请
                case 2:
                    if(result == PackageManager.PERMISSION_GRANTED){
                        showShortMsg("恭喜，用户已经授予短信权限");
                    }else {
                        popAlterDialog("短信","发送短信权限被禁止，无法使用反馈/建议功能。是否开启该权限？(步骤：应用信息->权限->'勾选'短信)");
                    }
                    break;
                // 摄像头权限申请
                case 3:
                    if(result == PackageManager.PERMISSION_GRANTED){
                        showShortMsg("恭喜，用户已经授予相机权限");
                    }else {
                        popAlterDialog("相机","摄像头使用权限被禁止，手电筒无法正常使用。是否开启该权限？(步骤：应用信息->权限->'勾选'相机)");
                    }
                    break;
                // 拨打电话权限申请
                case 5:
                    if(result == PackageManager.PERMISSION_GRANTED){
                        showShortMsg("恭喜，用户已经授予所有权限");
                    }else {
                        popAlterDialog("拨打电话","拨打电话权限被禁止，无法使用拨打电话功能。是否开启该权限？(步骤：应用信息->权限->'勾选'电话)");
                    }
                    break;
                /*****************************多个权限申请*********************************/
                // 所有权限申请
                case 4:
                    // Code 4 is the batch request; its results are matched against
                    // the permissions that were actually requested.
                    doPermissionAll(permissions,grantResults);
                    break;
                // Unknown request codes are passed to the superclass implementation.
                default:super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 针对所有权限的处理
     */
    private void doPermissionAll(String[] permissions,int[] grantResults) {
        int permissionsLength = permissions.length;
        int grantResultsLeng = grantResults.length;
        int permGrantedNum = 0;
        // Returns without any message when either array is empty.
        if(permissionsLength == 0 || grantResultsLeng == 0)return;
        // 初始化哈希图
        Map<String,Integer> permsMap = new HashMap<>();
        // 设置标记未结果都为-1
        for(String perm : PermissionConstants.permArray){
            // Each permission listed in PermissionConstants starts at -1, and each entry returned
            // by the system overwrites its value with the real result.
            permsMap.put(perm,-1);
        }
        // Loops over grantResults and reads permissions at the same index, counting grants. For
        // example, 3 requested and 2 granted gives a count of 2, which differs from 3 and shows
        // the failure toast.
        for(int i=0; i<grantResultsLeng; i++){
            permsMap.put(permissions[i],grantResults[i]);
            if(permsMap.get(permissions[i]) == PackageManager.PERMISSION_GRANTED){
                permGrantedNum ++;
            }
            Log.d("Debug","权限："+permissions[i]+"-->"+grantResults[i]);
        }
        if(permGrantedNum != permissionsLength){
            showShortMsg("批量申请权限失败，将会影响正常使用！");
        }
    }

    /**
     * 权限禁止弹出框
     */
    private void popAlterDialog(String msgFlg, String msgInfo) {
        final String alterMsg = msgInfo;
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        // The title is fixed and only msgInfo is shown; the cancel button just dismisses the
        // dialog.
        localBuilder.setTitle("使用警告").setMessage(alterMsg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                    // The package: URI opens this app's own details page in system settings, and
                    // NEW_TASK starts it as a separate task. If the launch fails, only a toast is
                    // shown, and the dialog is dismissed in both cases.
                    Uri packUri = Uri.parse("package:"+getPackageName());
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception e){
                    showShortMsg("跳转失败");
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 显示短提示信息
     */
    private void showShortMsg(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvanApp.INSTANCE.finishActivity(this);
    }


    /**
     * Takes a View so a layout can wire a back button through an onClick attribute; it hands off
     * to the normal back handling.
     */
    public void onBackPressed(View view){
        onBackPressed();
    }
}
