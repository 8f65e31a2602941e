/*
 * Shows a whole list of goods as one RecyclerView row. getItemCount is 1 whenever the goods list
 * is non-empty, and onBindViewHolder fills that row's container with one all_order_item2 sub-view
 * per goods entry. setData replaces the list and forces a full rebind.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.THBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class THAdapter extends RecyclerView.Adapter<THAdapter.ViewHolder> {
    private List<THBean.StoreInfoBean.GoodsInfoBean> goodsInfos;
    private Activity activity;

    public THAdapter(EvanActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public THAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.turnhuo_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new THAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final THAdapter.ViewHolder holder, final int position) {
        // Clears sub-views left by any earlier bind first. Without this, each rebind of the
        // recycled row would append a second copy of every goods entry.
        holder.itemContainer.removeAllViewsInLayout();
        // Position is not used: the only row, position 0, iterates the whole list. The list is
        // non-null here because the count is 1 only for a non-empty list.
        for (int i = 0; i < goodsInfos.size(); i++) {
            // Each sub-view is inflated with the application instance as context. It takes the
            // container as parent for its layout params but is attached only by the addView call
            // below.
            View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.all_order_item2, holder.itemContainer, false);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
            SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.icon);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView guige = (TextView) view.findViewById(R.id.guige);
            TextView price1 = (TextView) view.findViewById(R.id.price1);
            TextView price2 = (TextView) view.findViewById(R.id.price2);
            TextView number = (TextView) view.findViewById(R.id.number);
            icon.setImageURI(Uri.parse(goodsInfos.get(i).getPicurl()));
            title.setText(goodsInfos.get(i).getTitle());
            guige.setText(goodsInfos.get(i).getSpe());
            // Both prices are prefixed with the ¥ sign and a colon, and the count with x, so a
            // count of 3 shows as x3.
            price1.setText("\u00a5:" + goodsInfos.get(i).getPrice());
            price2.setText("\u00a5:" + goodsInfos.get(i).getTotalrice());
            number.setText("x" + goodsInfos.get(i).getCount());
            holder.itemContainer.addView(view);
        }
    }

    public void setData(List<THBean.StoreInfoBean.GoodsInfoBean> goodsInfos) {
        this.goodsInfos = goodsInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (goodsInfos != null && goodsInfos.size() > 0) {
            // Gives one row regardless of list length, so 5 goods still give a count of 1.
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Holds the row's container that receives one inflated sub-view per goods entry, plus a text
     * view found by id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemContainer;
        private TextView tx1;

        public ViewHolder(View itemView) {
            super(itemView);
            tx1 = (TextView) itemView.findViewById(R.id.tx1);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
        }
    }
}
