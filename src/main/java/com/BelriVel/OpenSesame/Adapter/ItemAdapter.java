/*
 * Turns one post's pictures into a list of URL strings and shows each picture in a grid cell.
 * Tapping a picture opens LookImageActivity with every URL, the tapped index and the two ids given
 * to setStoreId. The three setData variants take picture beans from three different response
 * types. Each one rebuilds picUrls from getPicurl in the same way, so any of them may feed the
 * same grid.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BelriVel.OpenSesame.Activitys.LookImageActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.MineStoreBean;
import com.BelriVel.OpenSesame.GsonBean.StoreInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostFiveStoreInfo2_conn;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺动态里的图片九宫格,点一张图打开大图浏览
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until a setData call.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    private String storeId;
    private String dtId;

    public ItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * 店铺id和这条动态的id,随大图浏览一起带过去
     */
    public void setStoreId(String storeId, String dtId) {
        // These are read only when a picture is tapped, so they should be set before the grid can
        // be tapped. Until then the extras carry null.
        this.storeId = storeId;
        this.dtId = dtId;
    }

    public void setData(List<MineStoreBean.StoreDtBean.PicsBean> pics) {
        // A fresh list is built on each call. A null pics argument leaves it empty, which shows
        // zero cells.
        picUrls = new ArrayList<>();
        if (pics != null) {
            for (MineStoreBean.StoreDtBean.PicsBean pic : pics) {
                picUrls.add(pic.getPicurl());
            }
        }
        notifyDataSetChanged();
    }

    public void setData2(List<StoreInfoBean.StoreDtBean.PicsBean> pics) {
        picUrls = new ArrayList<>();
        if (pics != null) {
            for (StoreInfoBean.StoreDtBean.PicsBean pic : pics) {
                picUrls.add(pic.getPicurl());
            }
        }
        notifyDataSetChanged();
    }

    public void setData3(List<PostFiveStoreInfo2_conn.Info.StoreDtBean.PicsBean> pics) {
        picUrls = new ArrayList<>();
        if (pics != null) {
            for (PostFiveStoreInfo2_conn.Info.StoreDtBean.PicsBean pic : pics) {
                picUrls.add(pic.getPicurl());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dongtai_pic, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each URL is parsed into a Uri for the SimpleDraweeView to load.
        holder.pic.setImageURI(Uri.parse(picUrls.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read at tap time, so they always reflect the latest setData and
                // setStoreId. The keys "list", "position", "id" and "did" must match what
                // LookImageActivity reads.
                context.startActivity(new Intent(context, LookImageActivity.class)
                        .putStringArrayListExtra("list", picUrls)
                        .putExtra("position", position)
                        .putExtra("id", storeId)
                        .putExtra("did", dtId));
            }
        });
    }

    @Override
    public int getItemCount() {
        return picUrls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView pic;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = (SimpleDraweeView) itemView.findViewById(R.id.dongtai_pic);
        }
    }
}
