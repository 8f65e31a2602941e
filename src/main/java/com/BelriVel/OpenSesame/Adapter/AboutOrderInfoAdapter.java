/*
 * Renders one card per store on an order-confirmation screen. Each card shows the store's label
 * image and name, its goods inflated one by one into a container, a delivery-fee line, the goods
 * total and a red-packet line. Prices and the delivery mode paoType come in through setters, and
 * each setter redraws every row. A delivery button and a red-packet icon on each card flip the
 * adapter-wide redBaoType and deliveryType codes and report both through ItemClickListener. Before
 * any bind, paoType must be non-null and redBao must parse as a number.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.EnterOrderBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class AboutOrderInfoAdapter extends RecyclerView.Adapter<AboutOrderInfoAdapter.ViewHolder> {
    private List<EnterOrderBean.GoodInfoBean> message;
    private Activity activity;
    private String goodPrice;
    private String paoType;
    private String smnPrice;
    private String peisongPrice;
    private String redBao;
    /**
     * Both codes are shared by all rows rather than held per row. Every bind and every toggle
     * overwrites them, so the last row bound or clicked decides what the listener receives.
     */
    private int redBaoType = 2;
    private int deliveryType = 2;

    /**
     * The activity is only used as the context for the toast shown by the delivery button.
     */
    public AboutOrderInfoAdapter(EvanActivity mActivity) {
        this.activity = mActivity;
    }

    /**
     * Each setter stores a value and rebinds every row. Setting four prices in a row therefore
     * redraws the list four times.
     */
    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
        notifyDataSetChanged();
    }

    public void setPaoType(String paoType) {
        this.paoType = paoType;
        notifyDataSetChanged();
    }

    public void setSmnPrice(String smnPrice) {
        this.smnPrice = smnPrice;
        notifyDataSetChanged();
    }

    public void setPeisongPrice(String peisongPrice) {
        this.peisongPrice = peisongPrice;
        notifyDataSetChanged();
    }

    public void setRedBao(String redBao) {
        this.redBao = redBao;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.about_orderinfo_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // An empty or missing list draws nothing, although getItemCount already returns 0 in that
        // case.
        if (message == null || message.size() <= 0) return;
        // This selection is overwritten by the paoType branch below.
        holder.smnHotBaoBtn.setSelected(true);
        holder.enterOrderIcon.setImageURI(Uri.parse(message.get(position).getStore_label()));
        holder.enterOrderTitle.setText(message.get(position).getStore_name());
        // The container of a recycled holder still holds goods views from its earlier bind.
        // Clearing it first stops goods from piling up.
        holder.itemContainer.removeAllViewsInLayout();
        final List<EnterOrderBean.GoodInfoBean.GoodsBean> goods = message.get(position).getGoods();

        // When paoType is "1", the card shows peisongPrice with the button unselected and code 2.
        // Any other value shows smnPrice with the button selected and code 3. A null paoType
        // throws here.
        if (paoType.equals("1")) {
            holder.txSmn.setText("配送费:¥" + peisongPrice);
            holder.smnHotBaoBtn.setSelected(false);
            deliveryType = 2;
        } else {
            holder.txSmn.setText("运费:¥" + smnPrice);
            holder.smnHotBaoBtn.setSelected(true);
            deliveryType = 3;
        }

        holder.txTotal.setText("商品总价:¥" + goodPrice);


        // redBao is parsed as a double. For example, "5.5" gives the use-packet text, an
        // unselected icon, code 2 and "¥5.5". "0" or a negative value gives the no-packet text, a
        // selected icon, code 3 and "¥0". Text that is not a number throws NumberFormatException.
        if (Double.parseDouble(redBao) > 0) {
            holder.txHotBao1.setText("使用红包");
            holder.ivHotBao.setSelected(false);
            redBaoType = 2;
            holder.txHotBao3.setText("¥" + redBao);
        } else {
            holder.txHotBao1.setText("暂无红包");
            holder.ivHotBao.setSelected(true);
            redBaoType = 3;
            holder.txHotBao3.setText("¥0");
        }
        // One about_orderinfo_item2 view is inflated per good, in list order. Each shows the
        // good's spec, picture, count, unit price and line total.
        for (int i = 0; i < goods.size(); i++) {
            View view2 = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.about_orderinfo_item2, holder.itemContainer, false);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) view2);
            SimpleDraweeView mIcon = (SimpleDraweeView) view2.findViewById(R.id.icon);
            TextView mTitle = (TextView) view2.findViewById(R.id.title);
            TextView mGuige = (TextView) view2.findViewById(R.id.guige);
            TextView mPrice1 = (TextView) view2.findViewById(R.id.price1);
            TextView mNumber = (TextView) view2.findViewById(R.id.number);
            TextView mPrice2 = (TextView) view2.findViewById(R.id.price2);
            mGuige.setText(goods.get(i).getGuige());
            mIcon.setImageURI(Uri.parse(goods.get(i).getPicurl()));
            mNumber.setText("x" + goods.get(i).getCount());
            mTitle.setText(goods.get(i).getTitle());
            mPrice1.setText("¥:" + goods.get(i).getPrice());
            mPrice2.setText("¥:" + goods.get(i).getTotalrice());
            holder.itemContainer.addView(view2);
        }

        // When paoType is "1", a tap toggles between the delivery fee (code 2) and the freight
        // (code 3). Otherwise the code is forced to 3 and a toast appears. The listener is called
        // on every tap, so it must be set before any click.
        holder.smnHotBaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paoType.equals("1")) {
                    if (holder.smnHotBaoBtn.isSelected()) {
                        holder.smnHotBaoBtn.setSelected(false);
                        holder.txSmn.setText("配送费:¥" + peisongPrice);
                        deliveryType = 2;
                    } else {
                        holder.smnHotBaoBtn.setSelected(true);
                        holder.txSmn.setText("运费:¥" + smnPrice);
                        deliveryType = 3;
                    }
                } else {
                    deliveryType = 3;
                    ToastUtils.show(activity, "该地区不支持跑腿服务");
                }
                mOnItemClickLitener.OnClick(redBaoType, deliveryType);
            }
        });

        // Which listener is attached is decided once at bind time, from redBao. Changing the price
        // later takes effect only after the next rebind.
        if (Double.parseDouble(redBao) > 0) {
            holder.ivHotBao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A selected icon means the packet is not used. Tapping it switches to use
                    // (code 2), and tapping again switches back (code 3).
                    if (holder.ivHotBao.isSelected()) {
                        holder.txHotBao1.setText("使用红包");
                        holder.ivHotBao.setSelected(false);
                        redBaoType = 2;
                    } else {
                        holder.txHotBao1.setText("不使用红包");

                        holder.ivHotBao.setSelected(true);
                        redBaoType = 3;
                    }
                    mOnItemClickLitener.OnClick(redBaoType, deliveryType);
                }
            });
        } else {
            // With no packet, the tap only shows a toast. The codes stay the same and the listener
            // is not called.
            holder.ivHotBao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(EvanApp.getInstance(), "暂无红包");
                }
            });
        }
        // Each bind replaces this row's watcher on its EditText. Every watcher stores the whole
        // text through saveEt, and all rows share that single stored value, so the latest edit
        // from any row wins.
        if (holder.radWatcher != null) holder.radEt.removeTextChangedListener(holder.radWatcher);
        holder.radWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String getET = s.toString();
                EvanApp.SJPreferences.saveEt(getET);
            }
        };
        holder.radEt.addTextChangedListener(holder.radWatcher);
    }

    private ItemClickListener mOnItemClickLitener;

    /**
     * Receives both current codes after each toggle that changes or confirms them.
     */
    public interface ItemClickListener {
        void OnClick(int redBaoType, int deliveryType);
    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        if (message == null || message.size() <= 0) return 0;
        return message.size();
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up only after
     * a notify.
     */
    public void setData(List<EnterOrderBean.GoodInfoBean> good_info) {
        this.message = good_info;
        notifyDataSetChanged();
    }

    /**
     * radWatcher is kept on the holder so the next bind can detach the previous watcher.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView enterOrderIcon;
        private TextView enterOrderTitle;
        private LinearLayout itemContainer;
        private TextView txTotal;
        private TextView txSmn;

        private TextView txHotBao1;
        private TextView txHotBao3;
        private ImageView ivHotBao;
        private EditText radEt;
        private TextWatcher radWatcher;
        private ImageView smnHotBaoBtn;


        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
            enterOrderIcon = (SimpleDraweeView) itemView.findViewById(R.id.enter_order_icon);
            enterOrderTitle = (TextView) itemView.findViewById(R.id.enter_order_title);

            txTotal = (TextView) itemView.findViewById(R.id.tx_total);
            txSmn = (TextView) itemView.findViewById(R.id.tx_smn);
            txHotBao1 = (TextView) itemView.findViewById(R.id.tx_hotbao1);
            txHotBao3 = (TextView) itemView.findViewById(R.id.tx_hotbao3);
            ivHotBao = (ImageView) itemView.findViewById(R.id.img_hotbao);
            radEt = (EditText) itemView.findViewById(R.id.radEt);
            smnHotBaoBtn = (ImageView) itemView.findViewById(R.id.smn_hotbao);
        }
    }


}
