/*
 * Shows a list of phone numbers, one per row, and passes the number of a tapped row to the
 * listener set through setOnItemClickLitener. setData replaces the whole list and redraws it. A
 * tap with no listener set does nothing.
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

import java.util.List;

/**
 * 店铺底部弹出的电话列表,点一行把号码交给页面去拨打
 */
public class FiveBottomPhoneAdapter extends RecyclerView.Adapter<FiveBottomPhoneAdapter.ViewHolder> {
    private Context context;
    private List<String> phones;
    private ItemClickListener mOnItemClickLitener;

    public FiveBottomPhoneAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> phones) {
        // The caller's list is kept, not copied, so onBindViewHolder reads whatever it holds when
        // a row binds.
        this.phones = phones;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_five_bottom_phone, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only reached for positions below getItemCount, so phones is non-null here.
        holder.phoneTx.setText(phones.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.OnClick(phones.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so no row binds before setData supplies numbers.
        return phones != null && phones.size() > 0 ? phones.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView phoneTx;

        public ViewHolder(View itemView) {
            super(itemView);
            phoneTx = (TextView) itemView.findViewById(R.id.five_bottom_phone_tx);
        }
    }

    public interface ItemClickListener {
        void OnClick(String phone);
    }
}
