/*
 * Adapter that places a caller-supplied header view at position 0 and the store's goods after it,
 * shifting each goods index by one. type picks a one-per-row layout ("1") or a grid cell for every
 * goods row. When the RecyclerView already uses a GridLayoutManager at attach time, a span lookup
 * is installed that stretches the header across all spans. setHeaderView must be called before the
 * first layout, because the header holder wraps that exact view.
 */
package com.BelriVel.OpenSesame.five.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostFiveStoreInfo_conn;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 店铺商品列表,第0行是店铺头部;wm_type为"1"时一行一个,否则两列,头部占满一行
 */
public class FiveGoods2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LINE = 1;
    private static final int TYPE_GRID = 2;
    private Context context;
    private View headerView;
    private String type;
    private List<PostFiveStoreInfo_conn.Info.StoreGoodlistBean> data;

    public FiveGoods2Adapter(Context context) {
        this.context = context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setType(String type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void setData(List<PostFiveStoreInfo_conn.Info.StoreGoodlistBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, position 0 takes 2 spans and every goods row takes
                    // 1, so goods pair up two per line below the header.
                    return getItemViewType(position) == TYPE_HEADER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Any type other than "1", null included, selects the grid layout. setType rebinds every
        // row, so all goods rows switch layout together.
        return "1".equals(type) ? TYPE_LINE : TYPE_GRID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header's layout params are replaced so it fills the list width, whatever params
            // it had before.
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        int layout = viewType == TYPE_LINE ? R.layout.item_five_goods2_line : R.layout.item_five_goods2_grid;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header holder is an anonymous RecyclerView.ViewHolder, not this class's ViewHolder,
        // so this check skips binding at position 0.
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        // position - 1 maps list rows to data: row 1 shows data[0]. getItemCount adds one row for
        // the header, so 5 goods give 6 rows.
        final PostFiveStoreInfo_conn.Info.StoreGoodlistBean goods = data.get(position - 1);
        holder.goodsIcon.setImageURI(Uri.parse(goods.getPicurl()));
        holder.goodsName.setText(goods.getName());
        holder.goodsYue.setText("月销" + goods.getSold() + "笔");
        holder.goodsPrice.setText("¥" + goods.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the goods id as "goodsid" and the picture URL as
                // "pic".
                context.startActivity(new Intent(context, GoodsInfoActivity.class).putExtra("goodsid", goods.getId()).putExtra("pic", goods.getPicurl()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The header row is counted even when data is null, so the header still shows with no
        // goods.
        return (data != null ? data.size() : 0) + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView goodsIcon;
        private TextView goodsName, goodsYue, goodsPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsIcon = (SimpleDraweeView) itemView.findViewById(R.id.five_goods2_icon);
            goodsName = (TextView) itemView.findViewById(R.id.five_goods2_name);
            goodsYue = (TextView) itemView.findViewById(R.id.five_goods2_yue);
            goodsPrice = (TextView) itemView.findViewById(R.id.five_goods2_price);
        }
    }
}
