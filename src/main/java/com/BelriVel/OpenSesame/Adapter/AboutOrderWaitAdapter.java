/*
 * Shows exactly one row, whose bind clears the row's container and inflates a single
 * about_orderinfo_item2 layout into it with no data filled in.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;

public class AboutOrderWaitAdapter extends RecyclerView.Adapter<AboutOrderWaitAdapter.ViewHolder> {
    private Activity activity;

    public AboutOrderWaitAdapter(EvanActivity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.about_orderwait_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Rebinding a recycled holder would otherwise stack a second inflated item into the
        // container.
        holder.itemContainer.removeAllViewsInLayout();
        View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.about_orderinfo_item2, holder.itemContainer, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        holder.itemContainer.addView(view);


    }

    @Override
    public int getItemCount() {
        // The count is fixed at one, independent of any data.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
        }
    }
}
