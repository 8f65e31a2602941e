/*
 * Shows one page of up to ten circle entries from a list of string maps, using the
 * homepage_circle_item layout. setData stores the full list and a page number, getItemCount limits
 * the count to that page's slice, and onBindViewHolder reads list index page*10 + position. Each
 * row's image is loaded through Universal Image Loader's shared ImageLoader with the adapter's
 * display options, and its "tx" value is shown as text. A tap sends the row's id, tab_status, tx,
 * classid and ftype to the registered listener.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePage_CircleAdapter extends RecyclerView.Adapter<HomePage_CircleAdapter.ViewHolder> {
    /**
     * Rebuilt on each onCreateViewHolder and shared by all rows; it caches in memory and on disk
     * and decodes as RGB_565, which uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions options;
    private Activity activity;
    private ArrayList<HashMap<String, String>> circleList;
    /**
     * Zero-based page index set in setData; each page holds ten entries.
     */
    private int page;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.homepage_circle_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImg;
        private TextView itemTx;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTx = (TextView) itemView.findViewById(R.id.item_tx);
            itemImg = (ImageView) itemView.findViewById(R.id.item_img);

        }
    }

    public HomePage_CircleAdapter(EvanActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The row image comes from the "img" key; the listener's callbacks take no action, so load
        // progress and failure do not change the row.
        ImageLoader.getInstance().displayImage(circleList.get(page * 10 + position).get("img"), holder.itemImg, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        holder.itemTx.setText(circleList.get(page * 10 + position).get("tx"));
        // Values are copied into final locals at bind time so the click handler reports the entry
        // this row was bound to.
        final String tx = circleList.get(page * 10 + position).get("tx");
        final String tab_status = circleList.get(page * 10 + position).get("tab_status");
        final String id = circleList.get(page * 10 + position).get("id");
        final String classid = circleList.get(page * 10 + position).get("classid");
        final String ftype = circleList.get(page * 10 + position).get("ftype");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.OnClick(id,tab_status,tx,classid,ftype);
            }
        });
    }

    private ItemClickListener mOnItemClickLitener;

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        if (circleList != null && circleList.size() > 0) {

            // Full pages show 10 and the last page shows the rest: 23 entries on page 2 give 23 -
            // 20 = 3 rows, and exactly 10 remaining also gives 10.
            return circleList.size() - page * 10 > 10 ? 10 : circleList.size() - page * 10;

        } else {
            return 0;
        }
    }

    public void setData(ArrayList<HashMap<String, String>> homepage_circle, String mParam1) {
        circleList = homepage_circle;
        // parseInt throws NumberFormatException for a non-numeric page string.
        page = Integer.parseInt(mParam1);
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        //        点击跳转id
        void OnClick(String id, String tabStatus, String tx, String classid, String ftype);
    }
}
