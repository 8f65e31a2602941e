/*
 * Receives JPush broadcasts and, when the user taps a push notification, opens the screen that the
 * push points to. onReceive dispatches on the intent action. A delivered notification only has its
 * extras logged by receivingNotification, while an opened one goes to openNotification.
 * openNotification parses the extras JSON for bid, type, url and token, keeps url and token in
 * instance fields, and starts one activity chosen by the type code, passing bid under a key that
 * depends on the screen. getAppSatus reports whether the app is in front, in the background or not
 * running, and here its result is only logged.
 */
package com.BelriVel.OpenSesame.broadcastreceiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.BelriVel.OpenSesame.FourthPhase.ExpressDetailsActivity;
import com.BelriVel.OpenSesame.GoodList.StoreCommentAcitvity;
import com.BelriVel.OpenSesame.MyStore.MyStoreOrderInfoActivity;
import com.BelriVel.OpenSesame.TopMessage.TopMessagePingJiaActivity;
import com.BelriVel.OpenSesame.jpush.DynamicInfo;
import com.BelriVel.OpenSesame.welcome.WelcomeActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    /**
     * Notification service handle, looked up on the first broadcast this receiver instance handles
     * and reused on later ones.
     */
    private NotificationManager nm;

    /**
     * Values of the "type" key in the push extras. openNotification compares them with equals
     * against optString output, so a JSON number 1 also matches "1".
     */
    private static final String TYPE_STORE = "1";  //店铺
    private static final String TYPE_DONGTAIPL = "2";
    private static final String TYPE_DONGTAIHUIFU = "3";
    private static final String TYPE_ZIXUNPL = "4";
    private static final String TYPE_PAYGOODS = "5";
    private static final String TYPE_OPENAPP = "6";
    private static final String TYPE_EXPRESSDETAILS = "7";
    private static final String TYPE_EXPRESSOVER = "8";

    /**
     * Set from the extras on each openNotification call and read only by the type 4 branch. A
     * missing key gives an empty string, and if parsing fails they keep what an earlier call on
     * this instance stored.
     */
    private String url, token;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // Only two actions do any work: registration and custom-message broadcasts fall into empty
        // branches, and any other action is ignored.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // registration id is not handled
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // custom messages are not handled
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            receivingNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("1535", "用户点击打开了通知");
            openNotification(context, bundle);
        }
    }

    private void openNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        // The JSON string the sender attached to the push; bid and type stay empty unless it
        // parses.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String bid = "";
        String type = "";
        // The package name is a literal, so it must equal the app's package for the status to come
        // out as 1 or 2.
        int appSatus = getAppSatus(context, "com.BelriVel.OpenSesame");
        Log.d("appSatus", "appSatus:" + appSatus);
        // If the extras are not valid JSON, the exception is printed and type stays empty, so no
        // branch below matches and no screen opens.
        try {
            JSONObject jsonObject = new JSONObject(extras);
            bid = jsonObject.optString("bid");
            type = jsonObject.optString("type");

            url = jsonObject.optString("url");
            token = jsonObject.optString("token");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each branch sets FLAG_ACTIVITY_NEW_TASK because this context belongs to a receiver, not
        // an activity, and Android needs a new task to start an activity from such a context.
        if (TYPE_STORE.equals(type)) {
            //店铺
            Intent mIntent1 = new Intent(context, StoreCommentAcitvity.class).putExtra("id", bid);
            // putExtras runs after putExtra, so an "id" key inside the push bundle would replace
            // bid.
            mIntent1.putExtras(bundle);
            mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent1);
        } else if (TYPE_DONGTAIPL.equals(type)) {
            //动态评论   DynamicInfo
            Intent mIntent1 = new Intent(context, DynamicInfo.class);
            mIntent1.putExtra("id", bid);
            mIntent1.putExtras(bundle);
            mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(mIntent1);
        } else if (TYPE_DONGTAIHUIFU.equals(type)) {
            //动态回复    DynamicInfo
            Intent mIntent1 = new Intent(context, DynamicInfo.class);
            mIntent1.putExtra("id", bid);
            mIntent1.putExtras(bundle);
            mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(mIntent1);
        } else if (TYPE_ZIXUNPL.equals(type)) {
            //资讯评论    TopMessagePingJiaActivity
            Intent mIntent1 = new Intent(context, TopMessagePingJiaActivity.class);
            mIntent1.putExtra("id", bid);
            // The token from the extras travels under the key "type", and num is always empty for
            // this screen.
            mIntent1.putExtra("type", token);
            mIntent1.putExtra("num", "");
            mIntent1.putExtra("url", url);
            mIntent1.putExtras(bundle);
            mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(mIntent1);
        } else if (TYPE_PAYGOODS.equals(type)) {
            //支付成功
            Intent mIntent = new Intent(context, MyStoreOrderInfoActivity.class);
            // This screen gets bid under "gid" rather than "id", along with a fixed Chinese string
            // under "type".
            mIntent.putExtra("type", "未处理");
            mIntent.putExtra("gid", bid);
            mIntent.putExtras(bundle);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } else if (TYPE_OPENAPP.equals(type)) {
            // Type 6 only brings up the welcome screen and, unlike the other branches, does not
            // forward the push bundle.
            Intent mIntent = new Intent(context, WelcomeActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } else if (TYPE_EXPRESSDETAILS.equals(type)) {//物流详情
            // Types 7 and 8 start the same ExpressDetailsActivity with view "2" and bid as "pid".
            Intent mIntent = new Intent(context, ExpressDetailsActivity.class);
            mIntent.putExtra("view", "2");
            mIntent.putExtra("pid", bid);
            mIntent.putExtras(bundle);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } else if (TYPE_EXPRESSOVER.equals(type)) {
            Intent mIntent = new Intent(context, ExpressDetailsActivity.class);
            mIntent.putExtra("view", "2");
            mIntent.putExtra("pid", bid);
            mIntent.putExtras(bundle);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }

    }

    private void receivingNotification(Context context, Bundle bundle) {
        // Only logs the extras; a delivered notification changes no state and starts nothing.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.d("1535", "receivingNotification: " + extras);
    }


    // 1: in the foreground, 2: running in the background, 3: not running
    public int getAppSatus(Context context, String pageName) {
        // getRunningTasks(20) returns at most 20 tasks, most recent first, so entry 0 is the task
        // in front.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);

        // Example: if task 0 belongs to another app and task 3 belongs to pageName, the loop
        // returns 2. With an empty list, or with no match, the loop finds nothing and the result
        // is 3.
        if (list.isEmpty() || !(list.get(0).topActivity.getPackageName().equals(pageName))) {
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals(pageName)) {
                    return 2;
                }
            }
            return 3;
        } else {
            return 1;
        }
    }
}
