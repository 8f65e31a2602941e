/*
 * Shows the goods of the current category in the right-hand grid of the shop screen. Each row
 * loads the item's picture from its picurl into a Fresco SimpleDraweeView, shows its title and
 * prefixes the price with a yuan sign. setData swaps in a new list and rebinds all rows. A tap
 * passes the item's id and picture URL to the listener set with setOnItemClickLitener, if one is
 * set.
 */
package com.BelriVel.OpenSesame.six2.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostSelfShopGoodConn;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 自营商城右侧当前分类的商品,三列
 */
public class SelfSupportShopRightAdapter extends RecyclerView.Adapter<SelfSupportShopRightAdapter.ViewHolder> {
    private Context context;
    private List<PostSelfShopGoodConn.Bean.ListBean> data;
    private ItemClickListener mOnItemClickLitener;

    public SelfSupportShopRightAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PostSelfShopGoodConn.Bean.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_self_support_right, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The raw picurl string is parsed as given, so it must already be a full address that
        // Fresco can load.
        holder.goodsImg.setImageURI(Uri.parse(data.get(position).getPicurl()));
        holder.goodsTitle.setText(data.get(position).getTitle());
        // The price is joined as text, so whatever getPrice returns appears after the sign; for
        // example, 12.5 shows as ¥12.5.
        holder.goodsPrice.setText("¥" + data.get(position).getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the picture URL along with the id, so the receiver gets both values from
                // the tapped item.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.OnClick(data.get(position).getId(), data.get(position).getPicurl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setData.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView goodsImg;
        private TextView goodsTitle, goodsPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsImg = (SimpleDraweeView) itemView.findViewById(R.id.self_support_right_img);
            goodsTitle = (TextView) itemView.findViewById(R.id.self_support_right_title);
            goodsPrice = (TextView) itemView.findViewById(R.id.self_support_right_price);
        }
    }

    public interface ItemClickListener {
        /**
         * id and picture URL of the tapped goods item.
         */
        void OnClick(String id, String img);
    }
}
