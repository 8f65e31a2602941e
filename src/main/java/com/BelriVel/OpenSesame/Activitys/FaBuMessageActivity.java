/*
 * Collects a text and up to nine gallery pictures and sends them in one request. The list field
 * feeds PublishAdapter and keeps an empty string as its last entry while fewer than nine pictures
 * are held. Tapping that entry opens PhotoWallActivity with the current picture count, and
 * onActivityResult inserts the returned paths just before it. On send, setFaBu turns the list into
 * nine fixed slots plus a count and posts them with the user id through NineImageUp_conn,
 * disabling the send text until the request ends.
 */
package com.BelriVel.OpenSesame.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.PublishAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.TopMessage.ErQiMessageActivity;
import com.BelriVel.OpenSesame.conn.NineImageUp_conn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Publishes a post of the merchant's store: a text and up to nine pictures picked in
 * PhotoWallActivity (nine.php). As in ErQiMessageActivity the picture list ends with an empty
 * entry, the grid's "add" cell; a long press removes a picture.
 */
public class FaBuMessageActivity extends EvanActivity {

    /**
     * Request code for PhotoWallActivity; onActivityResult acts only on this code together with
     * result code 1, the code PhotoWallActivity sets when pictures were chosen.
     */
    private static final int PICK_PHOTO = 1;

    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private TextView titleTx;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private EditText fabuStoreContent;
    private GridView fabuStorePics;
    /**
     * Picture paths in grid order. The empty string, when present, is the add cell and stays last,
     * because onActivityResult inserts at size minus one and the long-press handler appends it.
     */
    private List<String> list = new ArrayList<>();
    private PublishAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fabu_store_message;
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
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
        fabuStoreContent = (EditText) findViewById(R.id.fabu_store_content);
        fabuStorePics = (GridView) findViewById(R.id.fabu_store_pics);
        setSupportActionBar(idToolbar);
        titleTx.setText("发布动态");
        titleMenu.setVisibility(View.GONE);
        titleMenuTx.setVisibility(View.VISIBLE);
        titleMenuTx.setText("发布");

        // Seed the add cell so an empty list still shows one tappable cell.
        list.add("");
        adapter = new PublishAdapter(this, list, 1);
        fabuStorePics.setAdapter(adapter);
        click();
    }

    private void click() {
        RxView.clicks(titleBkBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());
        fabuStorePics.setOnItemClickListener((parent, view, position, id) -> {
            // Only the add cell opens the picker; taps on a picture do nothing here.
            if (list.get(position).equals("")) {
                Intent intent = new Intent(FaBuMessageActivity.this, PhotoWallActivity.class);
                // The picker subtracts this from nine, so with 4 pictures it allows 5 more.
                intent.putExtra("size", pictureCount());
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
        fabuStorePics.setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning false leaves a long press on the add cell unconsumed, so the add cell
            // can't be removed.
            if (list.get(position).equals("")) {
                return false;
            }
            list.remove(position);
            // With nine pictures there is no add cell; removing one brings it back at the end, so
            // 9 pictures become 8 plus the add cell.
            if (!list.contains("")) {
                list.add("");
            }
            adapter.notifyDataSetChanged();
            return true;
        });
        RxView.clicks(titleMenuTx).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // Trimmed, so text of only spaces counts as empty and is not sent.
            String content = fabuStoreContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(FaBuMessageActivity.this, "请填写内容");
            } else {
                setFaBu(content);
            }
        });
    }

    /**
     * Counts pictures only: the list size minus the add cell if present. Example: [a, b, ""] gives
     * 2, and nine paths without the add cell give 9.
     */
    private int pictureCount() {
        return list.contains("") ? list.size() - 1 : list.size();
    }

    private void setFaBu(String content) {
        // The request always takes nine picture fields; unused slots are sent as empty strings.
        String[] pic = new String[9];
        int count = pictureCount();
        for (int i = 0; i < pic.length; i++) {
            // Example: with 3 pictures, slots 0 to 2 hold getEncode64 of each path, slots 3 to 8
            // are empty, and the count goes out as "3".
            pic[i] = i < count ? ErQiMessageActivity.getEncode64(list.get(i)) : "";
        }
        // The merchant's store is the logged-in user's, so the store is named by the user id.
        new NineImageUp_conn(pic[0], pic[1], pic[2], pic[3], pic[4], pic[5], pic[6], pic[7], pic[8],
                "" + count, EvanApp.SJPreferences.readUID(), content, new AsyCallBack<NineImageUp_conn.Info>() {
            @Override
            public void onStart(int type) throws Exception {
                super.onStart(type);
                // Blocks further sends while the request runs; onEnd makes the text clickable
                // again whether the request succeeded or failed.
                titleMenuTx.setClickable(false);
            }

            @Override
            public void onSuccess(String toast, int type, NineImageUp_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                ToastUtils.show(FaBuMessageActivity.this, info.tips);
                // Leaves only after a successful send; on failure the text and pictures stay so
                // the user can send again.
                finish();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                ToastUtils.show(FaBuMessageActivity.this, NineImageUp_conn.TOAST);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                titleMenuTx.setClickable(true);
            }
        }).execute(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == 1 && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("list");
            if (paths != null) {
                for (String path : paths) {
                    // Inserting at size minus one keeps the add cell last. Example: [a, ""] plus
                    // [b, c] becomes [a, b, c, ""].
                    list.add(list.size() - 1, path);
                }
            }
            // Nine pictures: the add cell goes away.
            if (list.size() == 10) {
                // The add cell is the last entry at this point, so dropping the last index removes
                // it and leaves the nine paths.
                list.remove(list.size() - 1);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
