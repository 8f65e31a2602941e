/*
 * Lists addresses for editing. Each row shows the name, the phone, an address joined from
 * getSheng, getShi, getXian and getAddress, and a checkbox that is checked when getDefaultX is
 * "1". Taps on the checkbox, bt1 and bt2 are throttled through RxBinding and forwarded to
 * ItemClickListener as set-default, edit and delete. Each forward is skipped if no listener is
 * set. The adapter changes nothing itself and only reflects the data given to setData.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.AddressListBean;
import com.BelriVel.OpenSesame.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AddressManagerAdapter extends RecyclerView.Adapter<AddressManagerAdapter.ViewHolder> {
    private Activity activity;
    private List<AddressListBean.ResultEntity> message;

    public AddressManagerAdapter(EvanActivity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.address_edit, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AddressListBean.ResultEntity dataBean = message.get(position);
        holder.itemName.setText(dataBean.getName());
        final String address = dataBean.getSheng() + dataBean.getShi() + dataBean.getXian() + dataBean.getAddress();
        holder.itemTel.setText(dataBean.getTel());
        holder.useraddressTx.setText(address);
        // A tap may toggle the checkbox on screen. The next bind resets it from getDefaultX, so
        // the shown state follows the data.
        holder.addressManagerCb.setChecked(dataBean.getDefaultX().equals("1"));

        // throttleFirst passes the first click and drops any further clicks within 500 ms, so a
        // quick double tap sends a single set-default request.
        RxView.clicks(holder.addressManagerCb)//点击事件
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.OnSetDef(dataBean.getId());
                        }
                    }
                });
        // Edit receives the whole bean, while set-default and delete receive only the id.
        RxView.clicks(holder.bt1)//点击事件
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.OnEdit(dataBean);
                        }
                    }
                });

        // Delete uses the same 500 ms throttle, so repeated taps on one row send a single delete.
        RxView.clicks(holder.bt2)//点击事件
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.OnDel(dataBean.getId());
                        }
                    }
                });

    }

    private ItemClickListener mOnItemClickLitener;

    /**
     * Calls arrive only through the throttled clicks of a bound row, each carrying that row's bean
     * or id.
     */
    public interface ItemClickListener {
        void OnSetDef(String id);

        void OnDel(String id);

        void OnEdit(AddressListBean.ResultEntity dataBean);

    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a non-empty list.
        if (message == null || message.size() <= 0) return 0;
        return message.size();
    }

    /**
     * Replaces the list reference and rebinds every row, which also refreshes each checkbox from
     * getDefaultX.
     */
    public void setData(List<AddressListBean.ResultEntity> result) {
        this.message = result;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;
        private TextView itemTel;
        private TextView useraddressTx;
        private CheckBox addressManagerCb;

        private RadioButton bt1;
        private RadioButton bt2;

        public ViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemTel = (TextView) itemView.findViewById(R.id.item_tel);
            useraddressTx = (TextView) itemView.findViewById(R.id.useraddress_tx);
            addressManagerCb = (CheckBox) itemView.findViewById(R.id.address_manager_cb);
            bt1 = (RadioButton) itemView.findViewById(R.id.bt1);
            bt2 = (RadioButton) itemView.findViewById(R.id.bt2);

        }
    }
}
