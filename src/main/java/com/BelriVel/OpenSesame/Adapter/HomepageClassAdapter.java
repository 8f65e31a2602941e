/*
 * Lists category names from a list of kind beans in the layout_homepageclass_item layout. setData
 * stores the list and refreshes, and each bound row shows its entry's name. When tapped, a row
 * passes the entry's id and name to the listener set with setOnItemClickLitener. Only selectTx is
 * filled; the row's two line views are looked up but left as the layout defines them.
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
import com.BelriVel.OpenSesame.GsonBean.HompageClassListBean;
import com.BelriVel.OpenSesame.R;

import java.util.List;

public class HomepageClassAdapter extends RecyclerView.Adapter<HomepageClassAdapter.ViewHolder> {
    private ItemClickListener mOnItemClickLitener;
    private List<HompageClassListBean.KindListBean> classList;
    private Activity activity;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_homepageclass_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    public  HomepageClassAdapter(EvanActivity mActivity) {
        activity = mActivity;

    }
    public void  setOnItemClickLitener( ItemClickListener mOnItemClickLitener){

        this.mOnItemClickLitener=mOnItemClickLitener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView selectLine;
        private TextView selectTx;
        private TextView noLine;
        public ViewHolder(View itemView) {
            super(itemView);
            selectLine= (TextView) itemView.findViewById(R.id.select_line);
            selectTx= (TextView) itemView.findViewById(R.id.select_tx);
            noLine= (TextView) itemView.findViewById(R.id.no_line);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // Relies on getItemCount returning 0 for a null list, so no row is bound before setData
        // supplies entries.
        holder.selectTx.setText(classList.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the entry when the click happens, using the position captured at bind
                // time.
                mOnItemClickLitener.OnClick(classList.get(position).getId(),classList.get(position).getName());
            }

        });
    }
     public void setData(List<HompageClassListBean.KindListBean> mData){

         // Stores the caller's list reference; notifyDataSetChanged then rebinds every visible
         // row.
         this.classList=mData;
         notifyDataSetChanged();
     }
    @Override
    public int getItemCount() {
        return classList!=null&&classList.size()>0?classList.size():0;
    }
    public interface  ItemClickListener{
        //        点击跳转id
        void  OnClick(String id,String name);
    }
}
