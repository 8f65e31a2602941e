/*
 * Shows a user's collected stores in a RecyclerView, one row per SparseArray<String> whose integer
 * keys hold the fields: 0 id, 1 image URI, 2 title, 3 address, 4 distance, 5 checked flag as text.
 * setStoreData swaps the whole list, and setData(int) switches between browse mode (status 0,
 * checkbox hidden) and select mode (status 1, checkbox shown and restored from key 5). A tap on a
 * row reports the store id through ItemClickListener.OnClick. A tap on the ll container flips the
 * checkbox and reports the new state through onTitleCheck, so the caller must register a listener
 * before rows are tapped.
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

public class Collect_StoreAdapter extends RecyclerView.Adapter<Collect_StoreAdapter.ViewHolder> {
    /**
     * Row data keyed by small integers rather than a bean, so every read below depends on keys 0
     * through 5 being filled.
     */
    private ArrayList<SparseArray<String>> message;
    /**
     * Display mode read on every bind: 0 hides the checkbox, 1 shows it.
     */
    private int status = 0;
    private Collect_StoreAdapter.ItemClickListener mOnItemClickLitener;

    /**
     * Returns the same list reference passed to setStoreData, so callers see the checkbox text
     * stored under key 5 as they last set it.
     */
    public ArrayList<SparseArray<String>> getMessage() {
        return message;
    }


    @Override
    public Collect_StoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.collect_store_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup)view);
        return new Collect_StoreAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (status==0){
            holder.itemCheck.setVisibility(View.GONE);
        }else if (status==1){
            holder.itemCheck.setVisibility(View.VISIBLE);
            // parseBoolean yields true only for "true" in any case, so a missing key 5 or a value
            // like "1" shows the box unchecked.
            holder.itemCheck.setChecked(Boolean.parseBoolean(message.get(position).get(5)));
        }
        if (message!=null && message.size()>0){
            holder.storeIcon.setImageURI(Uri.parse(message.get(position).get(1)));
            holder.storeTitle.setText(message.get(position).get(2));
            holder.storeAddress.setText(message.get(position).get(3));
            // Distance text is appended unchanged, so "2.5" renders as "2.5Km".
            holder.storeKm.setText(message.get(position).get(4)+"Km");

            holder.itemCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the id from key 0, the checkbox state after the tap and the row
                    // position.
                    mOnItemClickLitener.onTitleCheck(message.get(position).get(0),
                            holder.itemCheck.isChecked(),position);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClick(message.get(position).get(0));
                }
            });
        }
        // throttleFirst lets the first tap through and drops any further taps within 500 ms, so a
        // double tap 200 ms apart toggles the box once.
        RxView.clicks(holder.ll)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Toggling happens before the callback so onTitleCheck receives the new state,
                    // e.g. an unchecked box reports true.
                    holder.itemCheck.setChecked(!holder.itemCheck.isChecked());
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onTitleCheck(message.get(position).get(0),
                                holder.itemCheck.isChecked(), position);
                    }
                });
        // Runs after setOnClickListener, which would otherwise leave the checkbox clickable, so
        // direct taps on the box are ignored and selection changes only through ll.
        holder.itemCheck.setClickable(false);

    }

    @Override
    public int getItemCount() {

        // A null or empty list both give zero rows, so binding never runs without data.
        if (message != null && message.size() > 0) {
            return message.size();
        } else {

            return 0;
        }
    }

    /**
     * Replaces the list reference and rebinds every visible row; no diffing is done.
     */
    public void setStoreData(ArrayList<SparseArray<String>> mData) {
        this.message = mData;
        notifyDataSetChanged();
    }


    /**
     * Values other than 0 and 1 change no checkbox visibility, leaving a recycled row as it was
     * last bound.
     */
    public void setData(int i) {
        status = i;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(Collect_StoreAdapter.ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Callbacks the row clicks report to; onTitleCheck carries the id, the new checked state and
     * the adapter position.
     */
    public interface ItemClickListener {
        void OnClick(String id);
        void onTitleCheck(String categId, boolean isChecked, int position);
    }


    /**
     * Looks the row's child views up once per inflated row so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;
        private CheckBox itemCheck;
        private SimpleDraweeView storeIcon;
        private TextView storeTitle;
        private TextView storeKm;
        private TextView storeAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            itemCheck = itemView.findViewById(R.id.item_check);
            storeIcon = itemView.findViewById(R.id.store_icon);
            storeTitle = itemView.findViewById(R.id.store_title);
            storeKm = itemView.findViewById(R.id.store_km);
            storeAddress = itemView.findViewById(R.id.store_address);
        }
    }
}
