/*
 * RecyclerView adapter that shows GoodsInfoBean parameter entries as two-column rows, the getKeys
 * text followed by a colon and the getValuse text beside it. setData replaces the list and
 * refreshes; until it is called, or with an empty list, the count is 0.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.GoodsInfoBean;
import com.BelriVel.OpenSesame.R;

import java.util.List;

public class CanshuAdapter extends RecyclerView.Adapter<CanshuAdapter.ViewHolder> {
    private Activity activity;
    private List<GoodsInfoBean.ResultEntity.CanshuEntity> items;
    public CanshuAdapter(EvanActivity mActivity) {
        this.activity=mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.canshu_item,parent,false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding only happens for positions below the count, which is 0 for a null list, so this
        // check only repeats that guard.
        if (items != null && items.size() > 0) {
            // Example: an entry with keys "Size" shows "Size:" in the first column.
            holder.keyText.setText(items.get(position).getKeys()+":");
            holder.valueText.setText(items.get(position).getValuse());
        }

    }

    @Override
    public int getItemCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }


    public void setData(List<GoodsInfoBean.ResultEntity.CanshuEntity> data) {
        // The list is kept by reference, so later changes to it show only after another setData or
        // refresh.
        items = data;
        notifyDataSetChanged();
    }

    /**
     * Looks up both columns once per row view, so rebinding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView keyText,valueText;
        public ViewHolder(View itemView) {
            super(itemView);
            keyText = (TextView) itemView.findViewById(R.id.tx1);
            valueText = (TextView) itemView.findViewById(R.id.tx2);


        }
    }


}
