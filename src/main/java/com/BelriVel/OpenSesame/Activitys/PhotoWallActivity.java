/*
 * Lists the device's gallery pictures in a grid and lets the user tick some of them. loadPhotos
 * fills photos once in onCreate from the MediaStore. selected holds the ticked paths in tap order,
 * and the adapter draws each cell's check from it, so every change to selected is followed by
 * notifyDataSetChanged and showCount. The cap maxCount comes from the caller's "size" extra. Back
 * finishes without setting a result, which the caller receives as cancelled.
 */
package com.BelriVel.OpenSesame.Activitys;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Picks pictures from the phone's gallery. The caller passes in "size" how many pictures it
 * already has; at most 9 in all may be chosen. "完成" returns result code 1 with the chosen paths
 * in the "list" extra.
 */
public class PhotoWallActivity extends EvanActivity {

    private static final int MAX_PICTURES = 9;

    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private TextView titleTx;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private GridView photoWallGrid;
    private TextView noPhotoTx;
    /**
     * Paths from loadPhotos, fixed after onCreate; grid positions index this list.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * Ticked paths in tap order, returned as the "list" extra. The contains check keeps each path
     * in it at most once.
     */
    private ArrayList<String> selected = new ArrayList<>();
    /**
     * How many more pictures may be chosen: nine minus the caller's count. Example: a caller
     * holding 4 gives 5, and one holding 9 gives 0, so every tap on an unticked picture then only
     * shows the toast.
     */
    private int maxCount;
    private PhotoAdapter photoAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photo_wall;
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
        photoWallGrid = (GridView) findViewById(R.id.photo_wall_grid);
        noPhotoTx = (TextView) findViewById(R.id.no_photo_tx);
        setSupportActionBar(idToolbar);
        titleTx.setText("选择图片");
        titleMenu.setVisibility(View.GONE);
        titleMenuTx.setVisibility(View.VISIBLE);

        maxCount = MAX_PICTURES - getIntent().getIntExtra("size", 0);
        photos = loadPhotos();
        noPhotoTx.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        photoAdapter = new PhotoAdapter();
        photoWallGrid.setAdapter(photoAdapter);
        showCount();

        photoWallGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                // A tap toggles, so a ticked picture can always be unticked, even at the cap.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    // The message names the total of nine, not the remaining count.
                    ToastUtils.show(PhotoWallActivity.this, "最多选择" + MAX_PICTURES + "张图片");
                } else {
                    selected.add(path);
                }
                photoAdapter.notifyDataSetChanged();
                showCount();
            }
        });
        RxView.clicks(titleBkBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());
        RxView.clicks(titleMenuTx).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (selected.isEmpty()) {
                ToastUtils.show(PhotoWallActivity.this, "请选择图片");
            } else {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("list", selected);
                // Result code 1 carries the paths; FaBuMessageActivity acts only on this code.
                setResult(1, intent);
                finish();
            }
        });
    }

    private void showCount() {
        // Math.max keeps the shown cap from going below zero when the caller's count exceeds nine.
        // Example: 2 ticked with a cap of 6 reads 完成(2/6).
        titleMenuTx.setText("完成(" + selected.size() + "/" + Math.max(maxCount, 0) + ")");
    }

    /**
     * Paths of the gallery's pictures, newest first.
     */
    private List<String> loadPhotos() {
        List<String> list = new ArrayList<>();
        // Only the file path column is requested, so cursor.getString(0) below returns that path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped, so each listed
                // path names an existing file.
                if (path != null && new File(path).exists()) {
                    list.add(path);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled cells and inflates only when none is given. The image and check are
            // set on every call because a reused cell still holds another picture's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoWallActivity.this).inflate(R.layout.photo_wall_grid_item, parent, false);
            }
            SimpleDraweeView photoWallImg = (SimpleDraweeView) convertView.findViewById(R.id.photo_wall_img);
            CheckBox photoWallCheck = (CheckBox) convertView.findViewById(R.id.photo_wall_check);
            String path = photos.get(position);
            photoWallImg.setImageURI(Uri.fromFile(new File(path)));
            photoWallCheck.setChecked(selected.contains(path));
            return convertView;
        }
    }
}
