/*
 * Shows a list of shop orders in a RecyclerView, one row per order with its store header, totals
 * and one inflated sub-row per ordered item, plus action buttons whose labels and visibility
 * depend on the numeric order status. The host supplies data through setOrderData and a callback
 * through setOnItemClickLitener. onBindViewHolder reads the order at the bound position, rebuilds
 * its item rows and sends throttled clicks on the item area and three buttons to that callback,
 * passing the order's id, status, price and related fields. The action string given at
 * construction is passed unchanged on item-area clicks.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.OrderBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    /**
     * Backing list, null until setOrderData is called; it is read by index both at bind time and
     * when a click fires.
     */
    private List<OrderBean.ShopCartBean> orderList;
    private Activity activity;
    /**
     * Host callback; it must be set before any row is clicked, because every click handler calls
     * it without a null check.
     */
    private ItemClickListener mOnItemClickLitener;
    private int viewType ;
    /**
     * Passed unchanged as the second argument of OnClick when the goods area is tapped.
     */
    private String action;
    public OrderAdapter(EvanActivity mActivity ,int viewType,String action) {
        this.activity = mActivity;
        this.viewType=viewType;
        this.action=action;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params and leaves attaching it to the RecyclerView.
        View view = (View) LayoutInflater.from(activity).inflate(R.layout.all_order_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }
    /**
     * Fills a recycled holder from orderList at position, so every view whose content varies by
     * order is set here; a holder may still show the order it was last bound to.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mAll_order_storeicon.setImageURI(Uri.parse(orderList.get(position).getStore_picurl()));
        holder.mItem_title.setText(orderList.get(position).getStore_title());
        holder.mDingdan_state.setText(orderList.get(position).getPayment());
        holder.orderTime1.setText(orderList.get(position).getAdd_time());
        holder.orderSn1.setText(orderList.get(position).getOrder_sn());
        // Every "x" in the template is replaced by the total count, so a template "total x" with
        // count "3" becomes "total 3".
        holder.mAll_order_goodsnumber.setText(EvanApp.getInstance().getResources().getString(R.string.all_goods).replace("x",orderList.get(position).getTotnum()));
        holder.mAll_order_total.setText("¥"+orderList.get(position).getCount_price());
        // Same substitution with the marker "xxx", filled from the order's MSN price field.
        holder.mAll_order_stamp.setText(EvanApp.getInstance().getResources().getString(R.string.MSN).replace("xxx",orderList.get(position).getMsn_price()));

        //0待付款  1待收款   2待确认  3退货   4换货  5退款  6已完成
        String order_zt = orderList.get(position).getOrder_zt();
        // order_zt must be a decimal integer string or parseInt throws NumberFormatException.
        // Statuses 0 to 2 show the bottom bar and both buttons and set their labels, 3 to 6 hide
        // them, and any other number changes nothing, so the row keeps whatever state the holder
        // had from its previous bind.
        switch (Integer.parseInt(order_zt)) {
            case 0:// 待付款
                holder.orderZt.setText("付款");
                holder.btLeftTx.setText("取消订单");
                // Statuses 0 and 1 hide the extra button explicitly because a recycled holder may
                // come from a status 2 row where it was shown.
                holder.tuhuoBtn.setVisibility(View.GONE);
                holder.bottom.setVisibility(View.VISIBLE);
                holder.mQuxiao_btn.setVisibility(View.VISIBLE);
                holder.mPayfor_btn.setVisibility(View.VISIBLE);
                break;
            case 1:// 待收款
                holder.btLeftTx.setText("申请退款");
                holder.orderZt.setText("确认收货");
                holder.tuhuoBtn.setVisibility(View.GONE);
                holder.bottom.setVisibility(View.VISIBLE);
                holder.mQuxiao_btn.setVisibility(View.VISIBLE);
                holder.mPayfor_btn.setVisibility(View.VISIBLE);
                break;
            case 2:// 待确认
                holder.btLeftTx.setText("申请退货");
                holder.orderZt.setText("评价");
                // Only status 2 shows the extra button, and its label is set here together with
                // the other two.
                holder.tuhuoTx.setText("申请换货");
                holder.bottom.setVisibility(View.VISIBLE);
                holder.tuhuoBtn.setVisibility(View.VISIBLE);
                holder.mQuxiao_btn.setVisibility(View.VISIBLE);
                holder.mPayfor_btn.setVisibility(View.VISIBLE);
                break;
            case 3:// 退货
                holder.orderZt.setText("退货");
                // For statuses 3 to 6 the button labels are left as they were, since the whole bar
                // and all buttons are hidden.
                holder.bottom.setVisibility(View.GONE);
                holder.tuhuoBtn.setVisibility(View.GONE);
                holder.mQuxiao_btn.setVisibility(View.GONE);
                holder.mPayfor_btn.setVisibility(View.GONE);
                break;
            case 4:// 换货
                holder.orderZt.setText("换货");
                holder.bottom.setVisibility(View.GONE);
                holder.tuhuoBtn.setVisibility(View.GONE);
                holder.mQuxiao_btn.setVisibility(View.GONE);
                holder.mPayfor_btn.setVisibility(View.GONE);
                break;
            case 5:// 退款
                holder.orderZt.setText("退款");
                holder.bottom.setVisibility(View.GONE);
                holder.tuhuoBtn.setVisibility(View.GONE);
                holder.mQuxiao_btn.setVisibility(View.GONE);
                holder.mPayfor_btn.setVisibility(View.GONE);
                break;
            case 6:// 已完成
                holder.orderZt.setText("已完成");
                holder.bottom.setVisibility(View.GONE);
                holder.tuhuoBtn.setVisibility(View.GONE);
                holder.mQuxiao_btn.setVisibility(View.GONE);
                holder.mPayfor_btn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        //	//**************************动态添加商品信息**************************************************
        holder.mItem_container.removeAllViewsInLayout();
        // getShop_goods must return a non-null list; an empty list leaves the container with no
        // goods rows.
        List<OrderBean.ShopCartBean.ShopGoodsBean> shop_goods = orderList
                .get(position).getShop_goods();
        for (int i = 0; i < shop_goods.size(); i++) {
            // The container only supplies layout params here; the row is attached by the addView
            // call at the end of the loop.
            View view = (View) LayoutInflater.from(EvanApp.getInstance()).inflate(
                    R.layout.about_orderinfo_item2, holder.mItem_container, false);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) view);

            SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.icon);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView guige = (TextView) view.findViewById(R.id.guige);
            TextView price1 = (TextView) view.findViewById(R.id.price1);
            TextView price2 = (TextView) view.findViewById(R.id.price2);
            TextView number = (TextView) view.findViewById(R.id.number);

            icon.setImageURI(Uri.parse(shop_goods.get(i).getPicurl()));
            title.setText(shop_goods.get(i).getTitle());
            guige.setText(shop_goods.get(i).getSpe());
            // Both prices get a yuan-sign prefix and the count an "x" prefix, so a count of 2
            // shows as "x2".
            price1.setText("¥" + shop_goods.get(i).getPrice());
            price2.setText("¥" + shop_goods.get(i).getTotalrice());
            number.setText("x" + shop_goods.get(i).getCount());

            holder.mItem_container.addView(view);
        }
        //	//**************************动态添加商品信息完成**************************************************
        RxView.clicks(holder.mItem_container).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            mOnItemClickLitener.OnClick(orderList.get(position).getOrder_id(),action,orderList.get(position).getOrder_zt(),orderList.get(position).getCount_price());
        });
        // The left button's label changes with status, so the status is passed along and the one
        // callback serves every label.
        RxView.clicks(holder.mQuxiao_btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            mOnItemClickLitener.OnQuXiaoClick(orderList.get(position).getOrder_id(),orderList.get(position).getOrder_zt());
        });
        // The right button also passes the order number and the store id, with the status given as
        // the orderType argument.
        RxView.clicks(holder.mPayfor_btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            mOnItemClickLitener.OnPayClick(orderList.get(position).getOrder_sn(),
                    orderList.get(position).getCount_price(),orderList.get(position).getOrder_zt(),orderList.get(position).getOrder_id(),orderList.get(position).getStore_id());
        });
        // The extra button is visible only for status 2, and a GONE view receives no clicks, so
        // only status 2 rows can reach OnHuanHuo.
        RxView.clicks(holder.tuhuoBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            mOnItemClickLitener.OnHuanHuo(orderList.get(position).getOrder_id(),orderList.get(position).getOrder_zt());
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown and onBindViewHolder is not reached
        // before data arrives.
        return orderList!=null&&orderList.size()>0?orderList.size():0;
    }

    /**
     * Keeps the caller's list reference as given and rebinds every visible row; later changes made
     * to that list show only after another notify.
     */
    public void setOrderData(List<OrderBean.ShopCartBean> mData){
        this.orderList=mData;
        notifyDataSetChanged();
    }
    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    /**
     * Looks up the row's views once per inflated row so later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView btLeftTx;

        private com.facebook.drawee.view.SimpleDraweeView mAll_order_storeicon;//店铺的头像
        private TextView mItem_title;//店铺名字
        private TextView mDingdan_state;//订单状态
        private LinearLayout mItem_container;//动态添加商品详情
        private TextView mAll_order_goodsnumber;//一共多少个商品【红色】
        private TextView mAll_order_hj;//合计【默认：】
        private TextView mAll_order_total;//一个价格【红色】
        private TextView mAll_order_stamp;
        private LinearLayout mQuxiao_btn;//取消订单
        private LinearLayout mPayfor_btn;//去付款
        private TextView orderSn1;
        private TextView orderTime1;
        private TextView orderZt;
        private LinearLayout tuhuoBtn;
        private TextView tuhuoTx;
        private RelativeLayout bottom;
        public ViewHolder(View itemView) {
            super(itemView);
            btLeftTx=(TextView)itemView.findViewById(R.id.bt_left_tx);
            mAll_order_storeicon = (com.facebook.drawee.view.SimpleDraweeView) itemView.findViewById(R.id.all_order_storeicon);
            mItem_title = (TextView) itemView.findViewById(R.id.item_title);
            mDingdan_state = (TextView) itemView.findViewById(R.id.dingdan_state);
            mItem_container = (LinearLayout) itemView.findViewById(R.id.item_container);
            mAll_order_goodsnumber = (TextView) itemView.findViewById(R.id.all_order_goodsnumber);
            mAll_order_hj = (TextView) itemView.findViewById(R.id.all_order_hj);
            mAll_order_total = (TextView) itemView.findViewById(R.id.all_order_total);
            mAll_order_stamp = (TextView) itemView.findViewById(R.id.all_order_stamp);
            mQuxiao_btn = (LinearLayout) itemView.findViewById(R.id.quxiao_btn);
            mPayfor_btn = (LinearLayout) itemView.findViewById(R.id.payfor_btn);
            orderSn1=(TextView)itemView.findViewById(R.id.order_sn1);
            orderTime1=(TextView)itemView.findViewById(R.id.order_time1);
            orderZt=(TextView)itemView.findViewById(R.id.order_zt);
            tuhuoBtn=(LinearLayout)itemView.findViewById(R.id.tuhuo_btn);
            tuhuoTx=(TextView)itemView.findViewById(R.id.tuhuo_tx);
            bottom=(RelativeLayout) itemView.findViewById(R.id.bottom);
        }
    }

    /**
     * Callbacks for the four clickable areas of a row; each argument is a string taken directly
     * from the order at the clicked position.
     */
    public interface ItemClickListener {
        void OnClick(String order_id,String action,String order_zt,String allPrice);
        void OnQuXiaoClick(String order_id,String order_zt);
        void OnPayClick(String orderSn,String allPrice,String orderType,String order_id,String storeId);
        void OnHuanHuo(String order_id,String orderType);
    }


}
