/*
 * Shows collected goods in a RecyclerView, one row per SparseArray<String> with keys 0 id, 1 image
 * URI, 2 title, 3 price, 4 monthly sales count and 5 checked flag as text. The list overload of
 * setData replaces the rows, and the int overload switches between browse mode (status 0, checkbox
 * hidden) and select mode (status 1, checkbox shown and restored from key 5). A row tap reports
 * the id together with the image URI. A tap on the ll container flips the checkbox and reports the
 * new state. Both overloads trigger a full rebind, so they may be called in either order.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Collect_goodsAdapter extends RecyclerView.Adapter<Collect_goodsAdapter.ViewHolder> {
    /**
     * Row data; every bind reads keys 0 through 5 of each entry.
     */
    private ArrayList<SparseArray<String>> message;
    private Collect_goodsAdapter.ItemClickListener mOnItemClickLitener;
    /**
     * Mode flag checked on each bind: 0 hides the checkbox, 1 shows it.
     */
    private int status = 0;

    /**
     * Returns the list held since the last setData(list) call, not a copy.
     */
    public ArrayList<SparseArray<String>> getMessage() {
        return message;
    }

    @Override
    public Collect_goodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but left unattached for RecyclerView to add.
        View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.collect_goods_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup)view);
        return new Collect_goodsAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (status==0){
            holder.itmeCheck.setVisibility(View.GONE);
        }else if (status==1){
            holder.itmeCheck.setVisibility(View.VISIBLE);
            // Only the text "true" in any case checks the box, so a missing key 5 leaves it
            // unchecked.
            holder.itmeCheck.setChecked(Boolean.parseBoolean(message.get(position).get(5)));
        }
        if (message!=null && message.size()>0){
            holder.itemImg.setImageURI(Uri.parse(message.get(position).get(1)));
            holder.itemTitle.setText(message.get(position).get(2));
            // Price from key 3 gets a yuan sign, so "39.9" shows as "¥39.9".
            holder.textView12.setText("¥"+message.get(position).get(3));
            // Sales from key 4 sit inside the monthly sales label, so "12" shows as "月销12笔".
            holder.textView13.setText("月销"+message.get(position).get(4)+"笔");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the image URI from key 1 along with the id, so the receiver can show
                    // the picture without another lookup.
                    mOnItemClickLitener.OnClick(message.get(position).get(0), message.get(position).get(1));
                }
            });
            holder.itmeCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onTitleCheck(message.get(position).get(0),
                            holder.itmeCheck.isChecked(),position);
                }
            });
        }
        // Only the first tap in any 500 ms window passes, so fast repeated taps cannot flip the
        // box back and forth.
        RxView.clicks(holder.ll)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Flips first so the callback below reports the state the user now sees.
                    holder.itmeCheck.setChecked(!holder.itmeCheck.isChecked());
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onTitleCheck(message.get(position).get(0),
                                holder.itmeCheck.isChecked(), position);
                    }
                });
        // Placed after setOnClickListener, which makes the box clickable, so taps on the box
        // itself are ignored and selection goes through ll.
        holder.itmeCheck.setClickable(false);
    }

    /**
     * Replaces the row list and rebinds all visible rows.
     */
    public void setData(ArrayList<SparseArray<String>> mData) {
        this.message = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero rows.
        if (message != null && message.size() > 0) {
            return message.size();
        } else {

            return 0;
        }
    }


    /**
     * Overload that changes only the mode; values other than 0 and 1 leave checkbox visibility as
     * it was last bound.
     */
    public void setData(int i) {
        status = i;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(Collect_goodsAdapter.ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface ItemClickListener {
        /**
         * Receives the goods id and image URI from keys 0 and 1.
         */
        void OnClick(String id, String pic);
        void onTitleCheck(String categId, boolean isChecked, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView itemImg;
        private LinearLayout ll;
        private TextView itemTitle;
        private TextView textView12;
        private TextView textView13;
        private CheckBox itmeCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            itemImg = itemView.findViewById(R.id.item_img);
            itmeCheck = itemView.findViewById(R.id.itme_check);
            itemTitle = itemView.findViewById(R.id.item_title);
            textView12 = itemView.findViewById(R.id.textView12);
            textView13 = itemView.findViewById(R.id.textView13);
        }
    }
}
