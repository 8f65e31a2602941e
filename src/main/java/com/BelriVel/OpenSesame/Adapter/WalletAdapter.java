/*
 * Shows wallet records, one row each, with description, time and amount. setData replaces the list
 * and redraws it.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostHongBaoLiuShuiConn;

import java.util.List;

/**
 * 钱包流水:说明、时间、金额
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.ViewHolder> {
    private Context context;
    private List<PostHongBaoLiuShuiConn.Info.JiluBean> jilu;

    public WalletAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PostHongBaoLiuShuiConn.Info.JiluBean> jilu) {
        // The caller's list is kept as given; null is allowed and shows nothing.
        this.jilu = jilu;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_jilu, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.walletStr.setText(jilu.get(position).getStr());
        holder.walletTime.setText(jilu.get(position).getTime());
        // The amount is shown exactly as received, with no sign or label added.
        holder.walletMoney.setText(jilu.get(position).getT_money());
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return jilu != null && jilu.size() > 0 ? jilu.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView walletStr, walletTime, walletMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            walletStr = (TextView) itemView.findViewById(R.id.wallet_item_str);
            walletTime = (TextView) itemView.findViewById(R.id.wallet_item_time);
            walletMoney = (TextView) itemView.findViewById(R.id.wallet_item_money);
        }
    }
}
