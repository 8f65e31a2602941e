/*
 * Renders one order-detail card in a RecyclerView: the store header, order number, time and
 * payment, the price totals, one row per purchased item, and an optional delivery section with a
 * courier and a logistics timeline. The caller registers an ItemClickListener through
 * setOnItemClickLitener and supplies data through setData, which stores four references in fields
 * and calls notifyDataSetChanged. onBindViewHolder reads those fields and fills the card only when
 * store, order and courier list are all non-null. Taps on the red-packet icon, the store phone
 * button and the courier SMS and call buttons go to the listener, which is read at tap time, so it
 * must be set before the user can tap.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.FourthPhase.adapter.ExpressDetailsAdapter;
import com.BelriVel.OpenSesame.GsonBean.AllOrderInfoBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Because getItemCount returns 1, onBindViewHolder is only called with position 0, and every index
 * into peiMembers below is 0.
 */
public class AllOrderInfoAdapter extends RecyclerView.Adapter<AllOrderInfoAdapter.ViewHolder> {
    private Activity activity;
    private ItemClickListener mOnItemClickLitener;
    private AllOrderInfoBean.StoreInfoBean storeInfo;
    private AllOrderInfoBean.OrderInfoBean orderInfo;
    /**
     * Indexed by the adapter position, so only the entry at index 0 is ever shown.
     */
    private List<AllOrderInfoBean.PeiMemberBean> peiMembers;
    /**
     * Whether this list is null or empty decides if the whole delivery section is shown.
     */
    private List<AllOrderInfoBean.WuliuBean>wuliuList;
    /**
     * A new instance is made on every bind that shows the delivery section, replacing the previous
     * one.
     */
    private ExpressDetailsAdapter expressDetailsAdapter;
    /**
     * The activity is used to inflate the card, build the nested layout manager and show toasts.
     */
    public AllOrderInfoAdapter(EvanActivity mActivity){
        this.activity = mActivity;
    }
    /**
     * Looks up every view of the card once, when the card is inflated, so each bind does no
     * further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView icon;//头像
        private TextView titleTx;//名字
        /**
         * Holds one inflated row per goods entry. It is emptied and refilled on every bind.
         */
        private LinearLayout itemContainer;//物品2

        private TextView orderNum;//订单编号
        private TextView orderTime;//下单时间
        private TextView payStatus;//支付方式
        private TextView addressTx;

        private TextView totalTx1;//商品总价
        private TextView totalTx2;//合计应付
        private TextView smnTx1;//邮费
        private TextView hotBaoTx;//使用的红包金额
        private ImageView redBaoImg;
        //配送人员
        private SimpleDraweeView img;
        private TextView peisongTx1;//配送团队
        private ImageView duanXinBtn;//短信
        private ImageView dianHuaBtn;//电话
        private RecyclerView list;
        private ImageView phoneBtn;
        private View peisongLine;
        private RelativeLayout five_peisong_persion_view;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            titleTx = (TextView) itemView.findViewById(R.id.title_tx);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);

            orderNum = (TextView) itemView.findViewById(R.id.order_num);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            payStatus = (TextView) itemView.findViewById(R.id.pay_status);
            addressTx = (TextView) itemView.findViewById(R.id.address_tx);

            totalTx1 = (TextView) itemView.findViewById(R.id.total_tx1);
            totalTx2 = (TextView) itemView.findViewById(R.id.total_tx2);
            smnTx1 = (TextView) itemView.findViewById(R.id.smn_tx1);
            hotBaoTx = (TextView) itemView.findViewById(R.id.hotbao_tx1);
            redBaoImg = (ImageView) itemView.findViewById(R.id.redbao_img);

            img = (SimpleDraweeView) itemView.findViewById(R.id.peisong_img);
            peisongTx1 = (TextView) itemView.findViewById(R.id.peisong_tx);
            duanXinBtn = (ImageView) itemView.findViewById(R.id.peising_duanxin);
            dianHuaBtn = (ImageView) itemView.findViewById(R.id.peising_dianhua);
            list = (RecyclerView) itemView.findViewById(R.id.peisong_list);

            phoneBtn = (ImageView) itemView.findViewById(R.id.phone_btn);
            peisongLine = itemView.findViewById(R.id.peising_line);
            five_peisong_persion_view = (RelativeLayout) itemView.findViewById(R.id.five_peisong_persion_view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets layout params, but attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.allorderinfo_item, parent, false);
        // The inflated tree goes through the app-wide scaling helper before it is used, and each
        // goods row below gets the same treatment.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Until setData has supplied store, order and courier list, the card keeps its layout
        // defaults. The logistics list may still be null here.
        if (storeInfo != null && orderInfo != null && peiMembers != null) {
            holder.icon.setImageURI(Uri.parse(storeInfo.getStore_picurl()));
            holder.titleTx.setText(storeInfo.getStore_title());
            holder.addressTx.setText(storeInfo.getStore_address());

            holder.orderTime.setText("下单时间：" + orderInfo.getOrder_time());
            holder.orderNum.setText("订单编号：" + orderInfo.getOrderlist_id());
            // TextUtils.isEmpty covers both null and "", and in either case the payment line is
            // hidden.
            if (!TextUtils.isEmpty(orderInfo.getPay_way())) {
                holder.payStatus.setText("交易方式：" + orderInfo.getPay_way());
                holder.payStatus.setVisibility(View.VISIBLE);
            } else {
                holder.payStatus.setText("");
                holder.payStatus.setVisibility(View.GONE);
            }
            // 红包图标：red_type 为 1 且 price_type 为 0 时显示
            if (orderInfo.getRed_type().equals("1")) {
                if (orderInfo.getPrice_type().equals("0")) {
                    holder.redBaoImg.setVisibility(View.VISIBLE);
                    // A tap reports type "1" to the listener.
                    holder.redBaoImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnItemClickLitener.OnClick("1");
                        }
                    });
                } else {
                    holder.redBaoImg.setVisibility(View.GONE);
                }
            } else {
                holder.redBaoImg.setVisibility(View.GONE);
            }
            // The amounts are shown exactly as the bean returns them, with no number formatting.
            holder.hotBaoTx.setText("使用红包:¥" + orderInfo.getPricered());
            holder.totalTx1.setText("商品总价:¥" + orderInfo.getTotal_price());
            holder.totalTx2.setText("合计应付:¥" + orderInfo.getTot_price());
            // A value of "2" labels the fee as shipping and "1" as a delivery fee. Any other value
            // leaves smnTx1 with whatever text it already had.
            if (orderInfo.getWhether_pei_type().equals("2")) {
                holder.smnTx1.setText("运费:¥" + orderInfo.getEmsn_price());
            } else if (orderInfo.getWhether_pei_type().equals("1")) {
                holder.smnTx1.setText("配送费:¥" + orderInfo.getEmsn_price());
            }
            // Without this, goods rows from an earlier bind would pile up on a rebind. The addView
            // calls that follow request the new layout.
            holder.itemContainer.removeAllViewsInLayout();
            for (int i = 0; i < storeInfo.getGoods_info().size(); i++) {
                // Rows are inflated with the container as parent for layout params and added only
                // through addView at the end of the loop.
                View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.about_orderinfo_item2, holder.itemContainer, false);
                EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
                SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.icon);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView guige = (TextView) view.findViewById(R.id.guige);
                TextView price1 = (TextView) view.findViewById(R.id.price1);
                TextView number = (TextView) view.findViewById(R.id.number);
                TextView price2 = (TextView) view.findViewById(R.id.price2);
                icon.setImageURI(Uri.parse(storeInfo.getGoods_info().get(i).getPicurl()));
                guige.setText(storeInfo.getGoods_info().get(i).getSpe());
                title.setText(storeInfo.getGoods_info().get(i).getTitle());
                price1.setText("¥" + storeInfo.getGoods_info().get(i).getPrice());
                number.setText("X" + storeInfo.getGoods_info().get(i).getCount());
                price2.setText("¥" + storeInfo.getGoods_info().get(i).getTotalrice());
                holder.itemContainer.addView(view);
            }

            // The phone number is read when the button is tapped. If it is empty, the user sees a
            // toast and the listener is not called.
            holder.phoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(storeInfo.getStore_tel())) {
                        mOnItemClickLitener.OnClickPhone(storeInfo.getStore_tel());
                    } else {
                        ToastUtils.show(activity, "该商家未添加电话");
                    }
                }
            });

            // The timeline and divider need a non-empty logistics list, and the courier block also
            // needs an entry at this position. For example, with an empty peiMembers and 3
            // logistics entries, the timeline and divider are shown and the courier block is gone.
            if (wuliuList != null && wuliuList.size() > 0) {
                holder.five_peisong_persion_view.setVisibility(peiMembers.size() > position ? View.VISIBLE : View.GONE);
                holder.peisongLine.setVisibility(View.VISIBLE);
                holder.list.setVisibility(View.VISIBLE);
                // 配送团队
                if (peiMembers.size() > position) {
                    // When the image is empty, no image is set, so the view keeps whatever it
                    // showed before.
                    if (!TextUtils.isEmpty(peiMembers.get(position).getImage())) {
                        holder.img.setImageURI(Uri.parse(peiMembers.get(position).getImage()));
                    }
                    if (!TextUtils.isEmpty(peiMembers.get(position).getName())) {
                        holder.peisongTx1.setText(peiMembers.get(position).getName());
                    } else {
                        holder.peisongTx1.setText("");
                    }

                    // Both buttons get listeners only when a phone number exists. Otherwise this
                    // bind attaches no listener to them.
                    if (!TextUtils.isEmpty(peiMembers.get(position).getTel())) {
                        // 短信
                        holder.duanXinBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The final position captured at bind time selects the courier,
                                // and the number is read again when tapped.
                                mOnItemClickLitener.OnClickMsn(peiMembers.get(position).getTel());
                            }
                        });
                        // 电话
                        holder.dianHuaBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mOnItemClickLitener.OnClickPhone(peiMembers.get(position).getTel());
                            }
                        });
                    }
                }

                //配送物流信息
                expressDetailsAdapter = new ExpressDetailsAdapter(activity);
                // A LinearLayoutManager built this way lays out the timeline vertically.
                holder.list.setLayoutManager(new LinearLayoutManager(activity));
                holder.list.setAdapter(expressDetailsAdapter);
                // Hands the logistics list to the nested adapter after it has been attached to the
                // inner RecyclerView.
                expressDetailsAdapter.setData2(wuliuList);

            } else {
                //隐藏配送人信息
                holder.five_peisong_persion_view.setVisibility(View.GONE);
                holder.peisongLine.setVisibility(View.GONE);
                holder.list.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemCount() {
        // The card count is fixed at one, however long the lists given to setData are.
        return 1;
    }

    /**
     * OnClick gets the type string from the red-packet icon. OnClickMsn and OnClickPhone get a
     * phone number. OnClickPhone serves both the store button and the courier call button.
     */
    public interface ItemClickListener {
        void OnClick(String type);

        void OnClickMsn(String msn);

        void OnClickPhone(String phone);
    }

    /**
     * 设置监听
     *
     * @param mOnItemClickLitener
     */
    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Only references are stored, so later changes to these lists appear only after another
     * notify. notifyDataSetChanged rebinds the single card with the new data.
     */
    public void setData(AllOrderInfoBean.StoreInfoBean hc1, AllOrderInfoBean.OrderInfoBean hc2, List<AllOrderInfoBean.PeiMemberBean> lists, List<AllOrderInfoBean.WuliuBean> hc4) {
        this.storeInfo = hc1;
        this.orderInfo = hc2;
        this.peiMembers = lists;
        this.wuliuList = hc4;
        notifyDataSetChanged();
    }
}
