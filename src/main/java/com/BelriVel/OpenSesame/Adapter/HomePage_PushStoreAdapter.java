/*
 * Shows recommended stores in the store_item layout from either of two bean lists: the home-page
 * list set by setData or the list set by setData2. Whenever the first list is non-empty it is used
 * in both getItemCount and onBindViewHolder, and the second list is used only when the first is
 * null or empty. Each row shows an image, a name, content text and a distance with a fixed prefix
 * and suffix. A tap passes the store id to the registered listener.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.HomepageBean;
import com.BelriVel.OpenSesame.GsonBean.MorePushShopBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomePage_PushStoreAdapter extends RecyclerView.Adapter<HomePage_PushStoreAdapter.ViewHolder> {
    private Activity activity;
    /**
     * Takes precedence over data2 whenever it holds any entries.
     */
    private List<HomepageBean.RecommondStoreBean> mData;
    private List<MorePushShopBean.StoreListBean> data2;

    public HomePage_PushStoreAdapter(EvanActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.store_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView storeIcon;
        private TextView storeTitle;
        private TextView storeKm;
        private TextView storeAddress;


        public ViewHolder(View itemView) {
            super(itemView);
            storeIcon = (SimpleDraweeView) itemView.findViewById(R.id.store_icon);
            storeTitle = (TextView) itemView.findViewById(R.id.store_title);
            storeKm = (TextView) itemView.findViewById(R.id.store_km);
            storeAddress = (TextView) itemView.findViewById(R.id.store_address);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches fill the same views from different bean types; with 3 entries in mData and
        // 10 in data2, the count is 3 and every row comes from mData.
        if (mData != null && mData.size() > 0) {
            holder.storeIcon.setImageURI(Uri.parse(mData.get(position).getImg()));
            holder.storeTitle.setText(mData.get(position).getName());
            holder.storeAddress.setText(mData.get(position).getContent());
            // The distance is shown with "<" before it and "Km" after it.
            holder.storeKm.setText("<" + mData.get(position).getDistance() + "Km");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the list when the click happens, at the position this row was bound
                    // to.
                    mOnItemClickLitener.OnClick(mData.get(position).getId());
                }
            });
        }else if (data2 != null && data2.size() > 0) {
            holder.storeIcon.setImageURI(Uri.parse(data2.get(position).getImg()));
            holder.storeTitle.setText(data2.get(position).getName());
            holder.storeAddress.setText(data2.get(position).getContent());
            holder.storeKm.setText("<" + data2.get(position).getDistance() + "Km");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mOnItemClickLitener.OnClick(data2.get(position).getId());
                }
            });
        }
    }

    public void setData(List<HomepageBean.RecommondStoreBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }
    /**
     * Setting data2 has no visible effect while mData is non-empty.
     */
    public void setData2(List<MorePushShopBean.StoreListBean> data2) {
        this.data2 = data2;
        notifyDataSetChanged();
    }

    private ItemClickListener mOnItemClickLitener;

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {

        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // The test against 5 gives mData.size() in either branch, so a non-empty mData yields its
        // full size; otherwise the count is data2's size, or 0 if data2 is also null or empty.
        return mData != null && mData.size() > 0 ? mData.size() != 5 ? mData.size() : 5 : data2 != null && data2.size() > 0 ?data2.size():0;

    }

    public interface ItemClickListener {
        void OnClick(String mId);
    }
}
