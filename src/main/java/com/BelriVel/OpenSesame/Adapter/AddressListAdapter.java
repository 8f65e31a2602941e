/*
 * Lists saved addresses. Each row shows the name, the phone and an address built by joining
 * getSheng, getShi, getXian and getAddress. Tapping a row sends the id, name, joined address and
 * phone to ItemClickListener. The constructor's two strings control whether the check column is
 * shown and which address id is checked. setData must supply the list before the list is laid out.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.AddressListBean;
import com.BelriVel.OpenSesame.R;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {
    private Activity activity;
    private List<AddressListBean.ResultEntity> message;
    private String cb_bl;
    private String select_index;

    /**
     * mParam1 equal to "0" hides the check column in every row. mParam2 is compared with each
     * address id to decide which row's checkbox is checked.
     */
    public AddressListAdapter(EvanActivity mActivity, String mParam1, String mParam2) {
        this.activity = mActivity;
        this.cb_bl = mParam1;
        this.select_index = mParam2;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_address_list_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Assumes setData has supplied a list, because getItemCount returns 0 otherwise.
        final AddressListBean.ResultEntity dataBean = message.get(position);
        final String id = dataBean.getId();
        holder.itemName.setText(dataBean.getName());
        // The parts are joined with no separators. The same string is both displayed and passed to
        // the listener.
        final String address = dataBean.getSheng() + dataBean.getShi() + dataBean.getXian() + dataBean.getAddress();
        holder.itemPhone.setText(dataBean.getTel());
        // The listener is called without a null check, so it must be set before the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.OnClick(id, dataBean.getName(), address, dataBean.getTel());
            }
        });

        // When getDefaultX is "1", the 6-character marker is appended. The address part gets the
        // resource color and the marker gets red. For a 10-character address, the spans cover 0 to
        // 10 and 10 to 16.
        if (dataBean.getDefaultX().equals("1")) {
            String isDef = "【默认地址】";

            String address_all = address + isDef;
            SpannableStringBuilder address_builder = new SpannableStringBuilder(address_all);
            ForegroundColorSpan address_span = new ForegroundColorSpan(EvanApp.getInstance().getResources().getColor(R.color.address_tx_color));
            ForegroundColorSpan isdef_span = new ForegroundColorSpan(Color.RED);
            address_builder.setSpan(address_span, 0, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            address_builder.setSpan(isdef_span, address.length(), address_all.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.itemAddressTx.setText(address_builder);
        } else {
            holder.itemAddressTx.setText(address);
        }

        // cb_bl and select_index are fixed at construction. A different selection needs a new
        // adapter.
        holder.checkContainer.setVisibility(cb_bl.equals("0") ? View.GONE : View.VISIBLE);
        // The ids are compared as strings, so only a row whose id equals select_index exactly is
        // checked.
        holder.itemCb.setChecked(select_index.equals(dataBean.getId()));


    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setData(List<AddressListBean.ResultEntity> result) {
        this.message = result;
        notifyDataSetChanged();
    }


    private ItemClickListener mOnItemClickLitener;

    public interface ItemClickListener {
        void OnClick(String id, String name, String address, String tel);
    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        if (message == null || message.size() <= 0) return 0;
        return message.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View addressLine;
        private TextView itemName;
        private TextView itemPhone;
        private TextView itemAddressTx;
        private RelativeLayout checkContainer;
        private CheckBox itemCb;

        public ViewHolder(View itemView) {
            super(itemView);
            addressLine = (View) itemView.findViewById(R.id.address_line);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemPhone = (TextView) itemView.findViewById(R.id.item_phone);
            itemAddressTx = (TextView) itemView.findViewById(R.id.item_address_tx);
            checkContainer = (RelativeLayout) itemView.findViewById(R.id.check_container);
            itemCb = (CheckBox) itemView.findViewById(R.id.item_cb);
        }
    }
}
