/*
 * Lists order records, filling each row with labelled text from one entry plus an optional action
 * button whose label depends on the order type. Taps are not handled here. Both the row and its
 * button pass the entry's pao_id and order type to the ItemClickListener registered through
 * setOnItemClickLitener, and that listener must be set before any tap. setData replaces the whole
 * list and redraws all rows.
 */
package com.BelriVel.OpenSesame.FourthPhase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostPaoTuiDingDanConn;

import java.util.List;

public class MineExpressAdapter extends RecyclerView.Adapter<MineExpressAdapter.ViewHolder> {
    private Context context;
    private List<PostPaoTuiDingDanConn.Info.ResultBean> data;
    /**
     * Receives both row taps and button taps; it is called without a null check, so it has to be
     * registered before rows become tappable.
     */
    private ItemClickListener mOnItemClickLitener;

    public MineExpressAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PostPaoTuiDingDanConn.Info.ResultBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_order_view, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (data != null && data.size() > 0) {
            // The order number is shown after an "order number:" label; tx2 shows getZt, whatever
            // its view id suggests.
            holder.tx1.setText("订单编号:"+data.get(position).getOrder_sn());
            holder.tx2.setText(data.get(position).getZt());
            holder.tx3.setText(data.get(position).getPao_type());
            holder.tx4.setText(data.get(position).getGoods_name());
            holder.tx5.setText(data.get(position).getStart_site());
            holder.tx6.setText(data.get(position).getEnd_site());
            holder.tx7.setText(data.get(position).getContent());
            // The total is shown as a label, the raw price string and the yuan unit; for example,
            // price "12.5" becomes "总价:12.5元".
            holder.tx8.setText("总价:"+data.get(position).getPrice()+"元");
            // Order type "3" shows the button labelled confirm receipt, and "1" shows it labelled
            // apply for refund. Any other type hides it with GONE so that it takes no space. Every
            // branch sets the button's visibility, so a recycled row never keeps the previous
            // row's button.
            if (data.get(position).getOrder_type().equals("3")) {
                holder.btnView.setVisibility(View.VISIBLE);
                holder.tx9.setText("确认收货");
            }else if (data.get(position).getOrder_type().equals("1")) {
                holder.btnView.setVisibility(View.VISIBLE);
                holder.tx9.setText("申请退款");
            } else {
                holder.btnView.setVisibility(View.GONE);
            }
            // Both listeners capture this bind's position. The row tap and the button tap send the
            // same id and type to different callbacks, so the host can tell them apart.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClick(data.get(position).getPao_id(), data.get(position).getOrder_type());
                }
            });
            holder.btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnBtnClick(data.get(position).getPao_id(), data.get(position).getOrder_type());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * tx9 is the label inside btnView, and its text is only set when the button is shown.
         */
        private TextView tx1, tx2, tx3, tx4, tx5, tx6, tx7, tx8, tx9;
        private RelativeLayout btnView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tx1 = itemView.findViewById(R.id.history_order_item_number);
            this.tx2 = itemView.findViewById(R.id.history_order_item_price);
            this.tx3 = itemView.findViewById(R.id.history_order_item_tv1);
            this.tx4 = itemView.findViewById(R.id.history_order_item_tv2);
            this.tx5 = itemView.findViewById(R.id.history_order_item_tv3);
            this.tx6 = itemView.findViewById(R.id.history_order_item_tv4);
            this.tx7 = itemView.findViewById(R.id.history_order_item_tv5);
            this.tx8 = itemView.findViewById(R.id.history_order_item_time);
            this.btnView = itemView.findViewById(R.id.item_order_btn_view);
            this.tx9 = itemView.findViewById(R.id.item_order_btn);
        }
    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * OnClick fires for a tap anywhere on the row and OnBtnClick for the action button; both
     * receive pao_id and order_type as strings.
     */
    public interface ItemClickListener {
        void OnClick(String id, String type);
        void OnBtnClick(String id, String type);
    }
}
