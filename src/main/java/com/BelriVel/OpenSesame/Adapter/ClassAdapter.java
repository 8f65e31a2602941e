/*
 * RecyclerView adapter that lists ClassListBean entries by name and reports taps to a listener.
 * The caller supplies the list through setData and the listener through setOnItemClickLitener. A
 * tap passes the tapped entry's id and name to the listener.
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
import com.BelriVel.OpenSesame.GsonBean.ClassListBean;
import com.BelriVel.OpenSesame.R;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {
    private Activity activity;
    private List<ClassListBean.ResultBean> items;
    private ItemClickListener mOnItemClickLitener;

    public ClassAdapter(EvanActivity mActivity) {
        this.activity=mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.class_item,parent,false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // items is non-null here, because the count is 0 for a null list and no row is bound then.
        holder.nameText.setText(items.get(position).getName());
        // A new listener is attached on every bind, replacing the one left on a recycled row.
        // setOnItemClickLitener must be called before the first tap, because the handler calls the
        // listener without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and name are read at tap time for the position captured at bind;
                // setData's refresh rebinds rows so the captured position matches the new list.
                mOnItemClickLitener.OnClick(items.get(position).getId(),items.get(position).getName());
            }
        });

    }
    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Replacing the list triggers a full refresh, which also reattaches every row's click handler.
     */
    public void setData(List<ClassListBean.ResultBean > mData) {
        items = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_class_tx);


        }
    }
    /**
     * Receives the tapped entry's id and name, in that order.
     */
    public interface ItemClickListener {
        void OnClick(String id,String name);
    }
}
