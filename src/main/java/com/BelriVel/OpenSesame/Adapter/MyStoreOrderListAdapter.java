/*
 * Lists store orders as RecyclerView rows, one per OrderListBean passed to setData. Each row shows
 * an image, order number, receiver, order time and status text. A tap on a row hands that order's
 * id and order type to the ItemClickListener set through setOnItemClickLitener. A null or empty
 * list yields no rows.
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
import com.BelriVel.OpenSesame.GsonBean.MyStoreOrderBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyStoreOrderListAdapter extends RecyclerView.Adapter<MyStoreOrderListAdapter.ViewHolder> {

    private Activity activity;
    private ItemClickListener mOnItemClickLitener;
    /**
     * Callback for row taps, passed the order's id and its order type string.
     */
    public interface ItemClickListener {
        void OnClick(String id,String type);
    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }
    /**
     * The orders shown. Null and empty are both treated as zero rows.
     */
    private List<MyStoreOrderBean.OrderListBean> data;

    public MyStoreOrderListAdapter(EvanActivity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public MyStoreOrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.fragment_mystoreorderlist_item,parent,false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyStoreOrderListAdapter.ViewHolder holder, final int position) {
        // getItemCount returns 0 for a null or empty list, so this check only matters if binding
        // happens anyway.
        if (data != null && data.size() > 0) {
            holder.mystoreOrderIcon.setImageURI(Uri.parse(data.get(position).getPic()));
            holder.mystoreOrderNumber.setText("订单编号："+data.get(position).getOrder_id());
            holder.mystoreReceive.setText("收货人："+data.get(position).getReceiver_name());
            holder.mystoreTime.setText("下单时间："+data.get(position).getOrder_time());
            holder.mystoreOrderStatus.setText(data.get(position).getOrder_type());
            // A new listener replaces the old one on each bind, so a recycled view always reports
            // the order it currently shows. The listener field is read at tap time, so it must be
            // set by then.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClick(data.get(position).getId(), data.get(position).getOrder_type());
                }
            });
        }

    }

    /**
     * Swaps in the new list and rebinds every row, which also refreshes the positions captured by
     * the click listeners.
     */
    public void setData(List<MyStoreOrderBean.OrderListBean> mData) {
        this.data = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, a list of 5 orders gives 5 rows, and null or an empty list gives 0.
        return data != null && data.size() > 0 ? data.size() : 0;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mystoreOrderIcon;
        private TextView mystoreOrderNumber;
        private TextView mystoreOrderStatus;
        private TextView mystoreReceive;
        private TextView mystoreTime;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mystoreOrderIcon = (SimpleDraweeView) itemView.findViewById(R.id.mystore_order_icon);
            this.mystoreOrderNumber = (TextView) itemView.findViewById(R.id.mystore_order_number);
            this.mystoreReceive = (TextView) itemView.findViewById(R.id.mystore_receive);
            this.mystoreTime = (TextView) itemView.findViewById(R.id.mystore_time);
            this.mystoreOrderStatus = (TextView) itemView.findViewById(R.id.mystore_order_status);
        }
    }
}
