/*
 * Shows a store's goods in a RecyclerView using the storeinfo_item row layout, drawing either from
 * a MineStoreBean list or a StoreInfoBean list. setData1 and setData2 each store one list and
 * rebind. getItemCount and onBindViewHolder both use mineGoods when it has items, otherwise
 * infoGoods, so rows and count match. Each row shows the picture, name, monthly sales and price. A
 * tap passes the item's id and picture URL to a listener of type
 * StoreInfoBottomAdapter.ItemClickListener.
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
import com.BelriVel.OpenSesame.GsonBean.MineStoreBean;
import com.BelriVel.OpenSesame.GsonBean.StoreInfoBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ErQiMyStoreAdapter extends RecyclerView.Adapter<ErQiMyStoreAdapter.ViewHolder> {
    /**
     * Context used to inflate rows; set from the EvanActivity passed to the constructor.
     */
    public Activity activity;
    private List<MineStoreBean.StoreGoodlistBean> mineGoods;
    private List<StoreInfoBean.StoreGoodlistBean> infoGoods;
    /**
     * Typed as StoreInfoBottomAdapter's listener, so the same callback object can serve both
     * adapters.
     */
    private StoreInfoBottomAdapter.ItemClickListener mOnItemClickLitener;

    public ErQiMyStoreAdapter(EvanActivity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView adds it.
        View view = LayoutInflater.from(activity).inflate(R.layout.storeinfo_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup)view);
        return new ViewHolder(view);
    }

    public void setOnItemClickLitener(StoreInfoBottomAdapter.ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // mineGoods wins whenever it has items, so setData2 has no visible effect until mineGoods
        // is null or empty.
        if (mineGoods != null && mineGoods.size() > 0) {
            holder.goodsIcon.setImageURI(Uri.parse(mineGoods.get(position).getPicurl()));
            holder.goodsName.setText(mineGoods.get(position).getName());
            // Sold count sits inside the monthly sales label, so 12 shows as "月销12笔".
            holder.goodsYue.setText("月销"+mineGoods.get(position).getSold()+"笔");
            // Price gets a yuan sign, so 39.9 shows as "¥39.9".
            holder.goodsPrice.setText("¥"+mineGoods.get(position).getPrice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the id and picture URL, matching the two-argument OnClick the listener
                    // declares.
                    mOnItemClickLitener.OnClick(mineGoods.get(position).getId(),mineGoods.get(position).getPicurl());
                }
            });
        } else if (infoGoods != null && infoGoods.size() > 0) {
            holder.goodsIcon.setImageURI(Uri.parse(infoGoods.get(position).getPicurl()));
            holder.goodsName.setText(infoGoods.get(position).getName());
            holder.goodsYue.setText("月销"+infoGoods.get(position).getSold()+"笔");
            holder.goodsPrice.setText("¥"+infoGoods.get(position).getPrice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same callback shape as the mineGoods branch, so the receiver cannot tell
                    // which list the row came from.
                    mOnItemClickLitener.OnClick(infoGoods.get(position).getId(),infoGoods.get(position).getPicurl());
                }
            });

        }
    }

    /**
     * Fills the fallback list, which shows only while mineGoods is null or empty.
     */
    public void setData2(List<StoreInfoBean.StoreGoodlistBean> mData2) {
        this.infoGoods = mData2;
        notifyDataSetChanged();
    }

    /**
     * Fills the preferred list; any items here replace infoGoods rows on the next bind.
     */
    public void setData1(List<MineStoreBean.StoreGoodlistBean> mData) {
        this.mineGoods = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int tot;
        // Same priority as onBindViewHolder; two null or empty lists give zero rows.
        if (mineGoods != null && mineGoods.size() > 0) {
            tot = mineGoods.size();
        } else if (infoGoods != null && infoGoods.size() > 0) {
            tot = infoGoods.size();
        } else {
            tot = 0;
        }
        return tot;
    }

    public interface ItemClickListener {
        void OnClick(String id, String pic);
    }

    /**
     * Finds the row's four child views once per inflated row for reuse on rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView goodsIcon;
        private TextView goodsName;
        private TextView goodsYue;
        private TextView goodsPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsIcon = itemView.findViewById(R.id.goods_icon);
            goodsName = itemView.findViewById(R.id.goods_name);
            goodsYue = itemView.findViewById(R.id.yuexiaoliang_tv);
            goodsPrice = itemView.findViewById(R.id.goods_price_tv);
        }
    }
}
