/*
 * Shows one store order's full detail as a single RecyclerView row built from a
 * MyStoreOrderInfoBean. The owning screen calls setData with the bean, which stores it and
 * triggers a rebind. onBindViewHolder fills the receiver, price and order-time labels, then
 * inflates one child view per goods entry into a LinearLayout. Every inflated view is first passed
 * to EvanApp.scaleScreenHelper.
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
import com.BelriVel.OpenSesame.GsonBean.MyStoreOrderInfoBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyStoreInfoAdapter extends RecyclerView.Adapter<MyStoreInfoAdapter.ViewHolder> {

    /**
     * The one order shown. It is set only through setData and read in full on every bind, so it
     * has to be supplied before the row is bound.
     */
    private MyStoreOrderInfoBean myStoreOrderInfoBean;
    private Activity activity;

    public MyStoreInfoAdapter(EvanActivity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the root the parent's layout
        // params and leaves attaching to RecyclerView.
        View view= LayoutInflater.from(activity).inflate(R.layout.mystoreorderinfo_adapterview,parent,false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The position argument is not used: with a single row, every bind rebuilds the whole view
        // from the stored bean.
        MyStoreOrderInfoBean.AddressBean address = myStoreOrderInfoBean.getAddress();
        List<MyStoreOrderInfoBean.GoodsListBean> goods_list = myStoreOrderInfoBean.getGoods_list();

        // Each label is a fixed Chinese caption joined to the bean value, so a null field is shown
        // as the text "null" by Java string concatenation.
        holder.name.setText("收货人:"+address.getName());
        holder.phone.setText(address.getTel());
        holder.address.setText("收货地址:"+address.getAdds());

        // Goods total, freight and grand total are shown as the server sent them, prefixed with ¥,
        // and are not added up here.
        holder.tx1.setText("商品合计：¥"+myStoreOrderInfoBean.getCount_price());
        holder.tx2.setText("运费：¥"+myStoreOrderInfoBean.getMsn_price());
        holder.tot.setText("合计：¥"+myStoreOrderInfoBean.getAll_price());

        holder.orederId.setText("订单编号："+myStoreOrderInfoBean.getOrder_id());
        holder.payFs.setText("交易方式："+myStoreOrderInfoBean.getPay_way());
        holder.payName.setText("支付账户："+myStoreOrderInfoBean.getPay_user());
        holder.orderTime.setText("下单时间："+myStoreOrderInfoBean.getOrder_time());
        holder.payTime.setText("付款时间："+myStoreOrderInfoBean.getPay_time());
        holder.fahuoTime.setText("发货时间："+myStoreOrderInfoBean.getDeliver_time());
        holder.fahuoFangshi.setText("发货方式："+myStoreOrderInfoBean.getD_mode());

        // The container is emptied before refilling so a rebind does not stack goods rows; an
        // order with 3 goods bound twice would otherwise show 6 rows.
        holder.itemContainer.removeAllViewsInLayout();
        for(int i=0;i<goods_list.size();i++){
            // Each goods row is inflated against the container without attaching, so the explicit
            // addView at the end of the loop places it in order.
            View view = LayoutInflater.from(EvanApp.getInstance()).inflate(
                    R.layout.item_mystoreorderinfo, holder.itemContainer, false);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) view);

            SimpleDraweeView icon = (SimpleDraweeView)view.findViewById(R.id.icon);
            TextView title = (TextView)view.findViewById(R.id.title);
            TextView guige = (TextView)view.findViewById(R.id.guige);
            TextView price1 = (TextView)view.findViewById(R.id.price1);
            TextView price2 = (TextView)view.findViewById(R.id.price2);
            TextView number = (TextView)view.findViewById(R.id.number);

            // The picture URL string is parsed into a Uri, which the Fresco view then loads.
            icon.setImageURI(Uri.parse(goods_list.get(i).getPicurl()));
            title.setText(goods_list.get(i).getTitle());
            guige.setText(goods_list.get(i).getGuige());
            // The unit price is set as raw text, while the line total below gets a ¥ prefix and
            // the count gets an X prefix, e.g. count 2 shows "X2".
            price1.setText(goods_list.get(i).getPrice());
            number.setText("X"+goods_list.get(i).getCount());
            price2.setText("¥"+goods_list.get(i).getTotalrice());
            holder.itemContainer.addView(view);
        }

    }

    /**
     * Replaces the order and calls notifyDataSetChanged so the single row is rebound with the new
     * values.
     */
    public void setData(MyStoreOrderInfoBean data) {
        this.myStoreOrderInfoBean=data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The whole order detail is one item, so the count stays 1 whatever the data.
        return 1;
    }
    /**
     * Looks up each label and the goods container once per inflated row so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView address;
        private LinearLayout itemContainer;

        private TextView tx1;
        private TextView tx2;
        private TextView tot;

        private TextView orederId;
        private TextView payFs;
        private TextView payName;
        private TextView orderTime;
        private TextView payTime;
        private TextView fahuoTime;
        private TextView fahuoFangshi;


        public ViewHolder(View itemView) {
            super(itemView);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.phone = (TextView) itemView.findViewById(R.id.phone);
            this.address = (TextView) itemView.findViewById(R.id.address);
            this.itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);

            this.tx1 = (TextView) itemView.findViewById(R.id.tx1);
            this.tx2 = (TextView) itemView.findViewById(R.id.tx2);
            this.tot = (TextView) itemView.findViewById(R.id.tot);

            this.orederId = (TextView) itemView.findViewById(R.id.oreder_id);
            this.payFs = (TextView) itemView.findViewById(R.id.pay_fs);
            this.payName = (TextView) itemView.findViewById(R.id.pay_name);
            this.orderTime = (TextView) itemView.findViewById(R.id.order_time);
            this.payTime = (TextView) itemView.findViewById(R.id.pay_time);
            this.fahuoTime = (TextView) itemView.findViewById(R.id.fahuo_time);
            this.fahuoFangshi = (TextView) itemView.findViewById(R.id.fahuo_fangshi);
        }
    }
}
