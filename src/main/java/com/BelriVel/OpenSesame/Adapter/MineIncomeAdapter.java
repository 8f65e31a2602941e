/*
 * Shows a merchant's income records, one row each, with order number, time and amount. setData
 * replaces the list and redraws it.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.MineIncomeBean;
import com.BelriVel.OpenSesame.R;

import java.util.List;

/**
 * 商家收入明细:订单号、时间、金额
 */
public class MineIncomeAdapter extends RecyclerView.Adapter<MineIncomeAdapter.ViewHolder> {
    private Context context;
    private List<MineIncomeBean.InfoListBean> infoList;

    public MineIncomeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MineIncomeBean.InfoListBean> infoList) {
        // The caller's list is kept as given; null is allowed and shows nothing.
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_income, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The order number is shown after a fixed label, which reads "order number:".
        holder.orderTx.setText("订单号:" + infoList.get(position).getOrder_sn());
        holder.timeTx.setText(infoList.get(position).getTime());
        // The amount always gets a plus sign, so a money value of 12.5 shows as +12.5.
        holder.moneyTx.setText("+" + infoList.get(position).getMoney());
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so binding never reads a missing list.
        return infoList != null && infoList.size() > 0 ? infoList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView orderTx, timeTx, moneyTx;

        public ViewHolder(View itemView) {
            super(itemView);
            orderTx = (TextView) itemView.findViewById(R.id.mine_income_item_order);
            timeTx = (TextView) itemView.findViewById(R.id.mine_income_item_time);
            moneyTx = (TextView) itemView.findViewById(R.id.mine_income_item_money);
        }
    }
}
