/*
 * Shows product entries as rows of the storeinfo_item layout. setData stores a list and refreshes,
 * getItemCount reports its size, and onBindViewHolder fills the icon, name, sales-volume text and
 * price from the entry at the bound position. A tap on a row passes that entry's id and picture
 * URL to the listener registered through setOnItemClickLitener, which must be set before any row
 * is tapped.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.HomePageSearchGoodsBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomePageGoodsAdapter extends RecyclerView.Adapter<HomePageGoodsAdapter.ViewHolder> {
/**
 * Used only as the inflation context; the constructor takes an EvanActivity and keeps it here.
 */
private Activity activity;
    private List<HomePageSearchGoodsBean.ProductsListBean>goodsList;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView adds the row itself; the row
        // is then passed to the shared scaleScreenHelper before the holder wraps it.
        View view = LayoutInflater.from(activity).inflate(R.layout.storeinfo_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }
    public HomePageGoodsAdapter( EvanActivity mActivity) {
        activity=mActivity;
    }
    private  ItemClickListener mOnItemClickLitener;

    public void setOnItemClickLitener( ItemClickListener mOnItemClickLitener) {

        this.mOnItemClickLitener=mOnItemClickLitener;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView goodsIcon;
        private TextView goodsName;
        private TextView goodsYue;
        private TextView goodsPrice;
        public ViewHolder(View itemView) {
            super(itemView);
            goodsIcon= (SimpleDraweeView) itemView.findViewById(R.id.goods_icon);
            goodsName= (TextView) itemView.findViewById(R.id.goods_name);
            goodsYue= (TextView) itemView.findViewById(R.id.yuexiaoliang_tv);
            goodsPrice= (TextView) itemView.findViewById(R.id.goods_price_tv);
        }
    }
//设置数据
    public void setData(List<HomePageSearchGoodsBean.ProductsListBean> data ){
        // Keeps the caller's list reference, so later changes to that list appear on the next bind
        // or refresh.
        this.goodsList=data;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // With a null or empty list getItemCount returns 0, so in practice rows are bound only
        // when there are entries.
        if (goodsList!=null&&goodsList.size()>0){
            holder.goodsIcon.setImageURI(Uri.parse(goodsList.get(position).getPicurl()));
            holder.goodsName.setText(goodsList.get(position).getName());
            holder.goodsYue.setText("月销"+goodsList.get(position).getGoods_volume()+"笔");
            holder.goodsPrice.setText("¥："+goodsList.get(position).getGoods_price());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the position captured at bind time, so the click reports the id and
                    // picture URL of the entry that filled this row.
                    mOnItemClickLitener.OnClick(goodsList.get(position).getId(),goodsList.get(position).getPicurl());
                }
            });
        }
    }
//    填写数据个数
    @Override
    public int getItemCount() {

        // Null and empty lists both give 0 rows.
        return goodsList!=null&&goodsList.size()>0?goodsList.size():0;
    }
    public interface  ItemClickListener{
         void  OnClick(String mProductId,String mPicUrl);
    }
}
