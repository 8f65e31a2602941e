/*
 * Lists ordered goods with their review state in a RecyclerView. setData supplies the entries and
 * setOnItemClickLitener the callback. onBindViewHolder shows either the not-reviewed or the
 * reviewed label and fills the goods fields. A tap on a row hands nine fields of that entry,
 * including the review type and content, to the callback.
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
import com.BelriVel.OpenSesame.GsonBean.PingJIaBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PingJiaAdapter extends RecyclerView.Adapter<PingJiaAdapter.ViewHolder> {
    /**
     * Null until setData is called; it is read by position both at bind time and when a row is
     * tapped.
     */
    private List<PingJIaBean.ResultBean> reviews;
    private Activity activity;
    private ItemClickListener mOnItemClickLitener;
    public PingJiaAdapter(EvanActivity mActivity ) {
        this.activity = mActivity;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (View) LayoutInflater.from(activity).inflate(R.layout.pingjialist_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    /**
     * Must be called before a row is tapped, because the click handler calls the listener without
     * a null check.
     */
    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    /**
     * Stores the caller's list reference as given and rebinds every visible row.
     */
    public void setData(List<PingJIaBean.ResultBean> reviews){
        this.reviews=reviews;
        notifyDataSetChanged();
    }
    /**
     * Only the exact string "0" in pl_type counts as not reviewed; any other value, such as "1" or
     * "2", shows the reviewed label, and a null pl_type makes equals throw. Each branch sets the
     * visibility of both labels, so a recycled holder never shows both at once.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //评价类型【0:未评论，1:已评论】
        if (reviews.get(position).getPl_type().equals("0")) {
            holder.typeTx2.setVisibility(View.GONE);
            holder.typeTx1.setVisibility(View.VISIBLE);
            holder.typeTx1.setText("未评价");
        }else{
            holder.typeTx2.setVisibility(View.VISIBLE);
            holder.typeTx1.setVisibility(View.GONE);
            holder.typeTx2.setText("已评价");
        }
        holder.icon.setImageURI(Uri.parse(reviews.get(position).getGoods_pic()));
        holder.title.setText(reviews.get(position).getShop_name());
        // Fields go to views by name: goods_price to price1, goods_tot to price2 and goods_num to
        // number, each shown as raw text with no prefix.
        holder.price1.setText(reviews.get(position).getGoods_price());
        holder.price2.setText(reviews.get(position).getGoods_tot());
        holder.number.setText(reviews.get(position).getGoods_num());
        holder.guige.setText(reviews.get(position).getSpe());
        // setOnClickListener replaces any listener left from an earlier bind, so each recycled row
        // keeps a single handler that reads the list at the captured position when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments follow the interface order, so number receives goods_num and price2
                // receives goods_tot, followed by pl_type and pl_content.
                mOnItemClickLitener.OnClick(reviews.get(position).getId(),reviews.get(position).getGoods_pic(),reviews.get(position).getShop_name(),reviews.get(position).getSpe(),
                        reviews.get(position).getGoods_price(),reviews.get(position).getGoods_num(),reviews.get(position).getGoods_tot(),reviews.get(position).getPl_type(),reviews.get(position).getPl_content());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound before setData supplies data.
        return reviews!=null&&reviews.size()>0?reviews.size():0;
    }

    /**
     * Looks up the row's views once per inflated row so later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView icon;
        private TextView title;
        private TextView guige;
        private TextView price1;
        private TextView price2;
        private TextView number;
        private TextView typeTx1;//还未评价
        private TextView typeTx2;//已评价

        public ViewHolder(View itemView) {
            super(itemView);
            icon=(SimpleDraweeView)itemView.findViewById(R.id.icon);
            title=(TextView)itemView.findViewById(R.id.title);
            guige=(TextView)itemView.findViewById(R.id.guige);
            price1=(TextView)itemView.findViewById(R.id.price1);
            number=(TextView)itemView.findViewById(R.id.number);
            price2=(TextView)itemView.findViewById(R.id.price2);
            typeTx1=(TextView)itemView.findViewById(R.id.type_tx1);
            typeTx2=(TextView)itemView.findViewById(R.id.type_tx2);
        }
    }
       /**
        * Carries the entry's id, its displayed goods fields, its review type and its review
        * content as strings in one call.
        */
       public interface ItemClickListener {
        void OnClick(String id,String icon,String title,String guige,String price1,String number,String price2,String type,String content);
    }
}
