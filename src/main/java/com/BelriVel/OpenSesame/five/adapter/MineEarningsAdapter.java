/*
 * Adapter showing earnings records, one inflated row per entry: member name, the order number
 * after a label, the date, and the amount with a leading "+". setData replaces the list and
 * rebinds everything; a null or empty list shows no rows.
 */
package com.BelriVel.OpenSesame.five.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostMineEaraingConn;

import java.util.List;

/**
 * 我的收益记录:会员、订单号、日期、收益
 */
public class MineEarningsAdapter extends RecyclerView.Adapter<MineEarningsAdapter.ViewHolder> {
    private Context context;
    private List<PostMineEaraingConn.Info.ListBean> data;

    public MineEarningsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PostMineEaraingConn.Info.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_earnings, parent, false);
        // Each row passes through EvanApp.scaleScreenHelper right after inflation, before the
        // holder looks up its views, as in the other adapters here.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        holder.orderSn.setText("订单号:" + data.get(position).getOrder_sn());
        holder.date.setText(data.get(position).getDate());
        // The sign is added in code, so a price of "12.50" displays as "+12.50".
        holder.price.setText("+" + data.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from reading it.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name, orderSn, date, price;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.mine_earnings_item_name);
            orderSn = (TextView) itemView.findViewById(R.id.mine_earnings_item_order);
            date = (TextView) itemView.findViewById(R.id.mine_earnings_item_date);
            price = (TextView) itemView.findViewById(R.id.mine_earnings_item_price);
        }
    }
}
