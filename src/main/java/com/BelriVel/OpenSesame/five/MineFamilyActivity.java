/*
 * Shows the user's upline member and downline members in a list, reloading them from the server
 * every time the screen resumes. On success the adapter's upline and downline data are cleared and
 * refilled; on failure the fixed items in data3 are handed to the adapter instead. Either way the
 * wrapping adapter is then set on the RecyclerView. An item click carrying "1" requests camera
 * permission: a grant opens CaptureActivity directly, and a permanent denial shows a settings
 * dialog. When the user returns from that dialog, onActivityResult checks the permission again
 * before opening CaptureActivity.
 */
package com.BelriVel.OpenSesame.five;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.shangXianBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostMineFamily_conn;
import com.BelriVel.OpenSesame.five.adapter.MineFamilyAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MineFamilyActivity extends EvanActivity {
    private LinearLayout back;//返回
    private RecyclerView recyclerView;
    private MineFamilyAdapter adapter;//适配器
    private static final int SCANNIN_GREQUEST_CODE = 1;
    //权限
    private static final int REQUEST_CODE_PERMISSION_SINGLE = 100;
    /**
     * Request code of the settings dialog; the user's return from it arrives in onActivityResult
     * under this value.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    private int requestCodes;
    /**
     * Fallback items ("1", "2") given to the adapter when loading the family data fails.
     */
    private List<String> data3 = null;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;/*head适配器*/

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_family;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // data3 is built here, before onResume can run, so the failure callback always has the
        // fallback items.
        data3 = new ArrayList<>();
        data3.add("1");
        data3.add("2");
        initView();//绑定控件
        click();//控件加载点击事件
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this in onResume makes the list reload after coming back from CaptureActivity or
        // the settings screen, not only on first launch.
        new PostMineFamily_conn(EvanApp.SJPreferences.readUID(), new AsyCallBack<PostMineFamily_conn.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostMineFamily_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if(info != null){
                    // Both data sets are cleared first, so if the response has no upper member the
                    // upline stays empty rather than showing an earlier one.
                    adapter.setData(null);
                    adapter.setData2(null);
                    //下线人员信息展示
                    List<PostMineFamily_conn.Info.DownMemberBean> down_member=info.getDown_member();
                    //上线人员信息展示
                    if(info.getUpper_member()!=null){
                        List<shangXianBean> data=new ArrayList<>();
                        // The upline is shown only when its name is non-empty; the loop body runs
                        // exactly once and copies tel, datetime, image and name into a single
                        // shangXianBean.
                        if(!TextUtils.isEmpty(info.getUpper_member().getName())){
                            for(int i=0;i<1;i++){
                                shangXianBean item=new shangXianBean();
                                item.setTel(info.getUpper_member().getTel());
                                item.setDatetime(info.getUpper_member().getDatetime());
                                item.setImage(info.getUpper_member().getImage());
                                item.setName(info.getUpper_member().getName());
                                data.add(item);
                            }
                            adapter.setData2(data);
                        }else {
                            adapter.setData2(null);
                        }
                    }
                    adapter.setData(down_member);
                    // The list adapter is attached to the RecyclerView here, after a successful
                    // response, and in onFail for the fallback items.
                    recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure only setData3 is called with the fallback items; the upline and
                // downline setters are not touched.
                adapter.setData3(data3);
                recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
            }
        }).execute(MineFamilyActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("1535","-----onActivityResult--------------------requestCode:"+requestCode);
        //扫描二维码
        switch (requestCode) {
            /*跳转到app权限管理界面再次提醒 同意后跳转到扫描二维码页面*/
            case REQUEST_CODE_SETTING:
                // After the user returns from the settings screen, CaptureActivity opens only if
                // the camera permission is now granted; otherwise nothing happens.
                if (!AndPermission.hasPermission(this, Permission.CAMERA)) break;
                requestCodes=1;
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing CaptureActivity in the task to the
                // front and clears the activities above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    private void click() {
        StateListner();
        //返回
        RxView.clicks(back)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    MineFamilyActivity.this.finish();
                });
    }
    //状态监听
    private void StateListner() {
        // The adapter reports a string for each click; only "1" starts the camera permission flow,
        // and s must not be null because equals is called on it.
        adapter.setOnItemClickLitener(new MineFamilyAdapter.ItemClickListener() {
            @Override
            public void OnClick(String s) {
                if (s.equals("1")){//扫一扫
                    AndPermission.with(MineFamilyActivity.this)
                            .requestCode(REQUEST_CODE_PERMISSION_SINGLE)
                            .permission(Permission.CAMERA)
                            .callback(permissionListener)
                            .start();
                }
            }
        });
    }
    //扫一扫监听
    private PermissionListener permissionListener =
            new PermissionListener() {
                // The listener object is created when the activity is constructed, so it exists
                // before any click can start a permission request.
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    // 权限成功
                    switch (requestCode){
                        case REQUEST_CODE_PERMISSION_SINGLE:
                            /*跳到扫描二维码页面*/
                            requestCodes=1;
                            Intent intent = new Intent();
                            intent.setClass(MineFamilyActivity.this, CaptureActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;
                    }
                }
                // A denial always ends in a short toast; if the camera permission has been denied
                // permanently, a settings dialog is also shown, and its result comes back through
                // REQUEST_CODE_SETTING.
                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    // 权限失败
                    switch (requestCode){
                        case REQUEST_CODE_PERMISSION_SINGLE:
                            Toast.makeText(MineFamilyActivity.this, "权限请求失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    /*权限被永久拒绝时提示去设置*/
                    if (AndPermission.hasAlwaysDeniedPermission(MineFamilyActivity.this, deniedPermissions)) {
                        // 用AndPermission默认的提示语。
                        AndPermission.defaultSettingDialog(MineFamilyActivity.this, REQUEST_CODE_SETTING).show();
                    }
                }
            };
    /**
     * The adapter must exist before click() runs, because StateListner registers the item listener
     * on it; the wrapping adapter is set on the RecyclerView only after the request in onResume
     * completes.
     */
    private void initView() {
        back = (LinearLayout) findViewById(R.id.mine_family_bk_btn);
        recyclerView = (RecyclerView) findViewById(R.id.mine_family_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MineFamilyAdapter(this);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
    }
}
