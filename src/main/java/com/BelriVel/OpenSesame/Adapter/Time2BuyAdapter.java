/*
 * Shows flash-sale products in a RecyclerView, with one row per item from setData. setData also
 * supplies a phase code string that applies to every row. Each bind fills the image, title, sale
 * price, struck-through original price and stock. The phase code then picks the button's text,
 * colour, background and click handling: 0 is not started, 1 is active and 2 is ended. In phase 1,
 * taps are passed to the registered ItemClickListener with the item's id and picture URL, so a
 * listener must be set before such a tap happens.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.Time2BuyListBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class Time2BuyAdapter extends RecyclerView.Adapter<Time2BuyAdapter.ViewHolder> {
    /**
     * Current rows. This is null until setData is called, and getItemCount reports 0 in that case.
     */
    private List<Time2BuyListBean.ShopListBean> shopList;
    private ItemClickListener mOnItemClickLitener;
    /**
     * Phase code as a decimal string, parsed on every bind. Only "0", "1" and "2" match a case;
     * any other value leaves the button in its inflated or previously bound state.
     */
    private String over;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row its layout params and leaves
        // attaching to the RecyclerView.
        View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.time2buy_item, viewGroup, false);
        // The inflated tree goes through the app's scaleScreenHelper before the ViewHolder looks
        // up its children.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.itemImg.setImageURI(Uri.parse(shopList.get(position).getPicurl()));
        viewHolder.itemTitle.setText(shopList.get(position).getName());
        viewHolder.salePriceTx.setText(shopList.get(position).getSale_price());
        // Prefixes the old price, so an old_price of "99" is shown as "原价¥99".
        viewHolder.itemOldprice.setText("原价¥"+shopList.get(position).getOld_price());
        // setFlags replaces the paint's whole flag set with the strike-through flag, which draws
        // the original price crossed out.
        viewHolder.itemOldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Wraps the stock count, so a kucun of "5" reads "剩余5件".
        viewHolder.textView11.setText("剩余"+shopList.get(position).getKucun()+"件");
        // Final so the click listeners below can capture it. In phase 1, a type of "0" marks the
        // item as sold out.
        final String type = shopList.get(position).getType();
        switch (Integer.parseInt(over)){
            // Phase 0 (not started): gray text on the radius3 background, and both the row and the
            // button are made non-clickable.
            case 0:
                viewHolder.btn.setText("暂未开始");
                viewHolder.btn.setTextColor(Color.GRAY);
                viewHolder.btn.setBackgroundResource(R.drawable.time2buy_drak_radius3);
                viewHolder.itemView.setClickable(false);
                viewHolder.btn.setClickable(false);
                break;
            case 1:

                // Sold-out items get the same gray radius3 look as the other inactive states.
                // Every other type gets white text on the radius2 background.
                if (type.equals("0")) {
                    viewHolder.btn.setText("抢光啦");
                    viewHolder.btn.setTextColor(Color.GRAY);
                    viewHolder.btn.setBackgroundResource(R.drawable.time2buy_drak_radius3);
                } else {
                    viewHolder.btn.setText("立即抢购");
                    viewHolder.btn.setTextColor(Color.WHITE);
                    viewHolder.btn.setBackgroundResource(R.drawable.time2buy_drak_radius2);
                }

                // Both listeners capture the position and type from this bind. A row tap calls
                // OnClick, a button tap calls OnBut, and both ignore taps when type is "0".
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type.equals("0")) {
                        } else {
                            mOnItemClickLitener.OnClick(shopList.get(position).getId(), shopList.get(position).getPicurl());
                        }

                    }
                });
                viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type.equals("0")) {
                        } else {
                            mOnItemClickLitener.OnBut(shopList.get(position).getId(), shopList.get(position).getPicurl());
                        }
                    }
                });

                break;
            // Phase 2 (ended): gray styling, and setting both listeners to null drops any handlers
            // left from an earlier phase-1 bind of this recycled view.
            case 2:
                viewHolder.btn.setText("已结束");
                viewHolder.btn.setTextColor(Color.GRAY);
                viewHolder.btn.setBackgroundResource(R.drawable.time2buy_drak_radius3);
                viewHolder.itemView.setOnClickListener(null);
                viewHolder.btn.setOnClickListener(null);
                break;
        }

    }

    /**
     * Replaces the list reference and the phase together, then notifyDataSetChanged rebinds every
     * visible row so the new phase styling shows at once.
     */
    public void setData(List<Time2BuyListBean.ShopListBean> mData, String over) {
        shopList = mData;
        this.over = over;
        notifyDataSetChanged();
    }

    /**
     * 创建一个回调接口
     */
    public interface ItemClickListener {
        /**
         * Called for a tap on the row outside the button.
         */
        void OnClick(String shopId, String mImgUrl);

        /**
         * Called for a tap on the button itself.
         */
        void OnBut(String shopId, String mImgUrl);
    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public int getItemCount() {
        // Treats both null and empty lists as zero rows.
        return (shopList != null && shopList.size() > 0) ? shopList.size() : 0;
    }

    /**
     * Looks up the row's child views once, so binds reuse them instead of searching each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView itemImg;
        private TextView itemTitle;
        private TextView itemOldprice;
        private TextView salePrice;
        private Button btn;
        private TextView textView11;
        private TextView salePriceTx;

        public ViewHolder(View view) {
            super(view);

            itemImg = (SimpleDraweeView) view.findViewById(R.id.item_img);
            itemTitle = (TextView) view.findViewById(R.id.item_title);
            itemOldprice = (TextView) view.findViewById(R.id.item_oldprice);
            salePrice = (TextView) view.findViewById(R.id.sale_price);
            btn = (Button) view.findViewById(R.id.button);
            textView11 = (TextView) view.findViewById(R.id.textView11);
            salePriceTx = (TextView) view.findViewById(R.id.sale_price_tx);
        }
    }


}
