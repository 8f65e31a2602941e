/*
 * Lists ZiXunFaBuBean.ListBean entries in a RecyclerView. Each row shows the title after
 * FaceUtil's getExpressionString has processed it, then the pv and time values. A tap on tx4
 * reports the entry's id through OnClick. A tap anywhere else on the row reports the id and url
 * through OnItemClick. setData replaces the list and refreshes, and the count stays zero until
 * data arrives.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.ZiXunFaBuBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.faceView.FaceUtil;

import java.util.List;

public class ReleaseMessageAdapter extends RecyclerView.Adapter<ReleaseMessageAdapter.ViewHolder> {

    private Context context;
    private ItemClickListener mOnItemClickLitener;
    private List<ZiXunFaBuBean.ListBean> items;

    public ReleaseMessageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ZiXunFaBuBean.ListBean> data) {
        this.items = data;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row takes the RecyclerView's
        // layout params and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.release_message_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        ReleaseMessageAdapter.ViewHolder holder = new ReleaseMessageAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
		// The title passes through FaceUtil.getInstace(context).getExpressionString before
		// display, while pv and time are set as they come.
		holder.tx1.setText(FaceUtil.getInstace(context).getExpressionString(context, items.get(position).getTitle()));
		holder.tx2.setText(items.get(position).getPv());
		holder.tx3.setText(items.get(position).getTime());
        // Both listeners capture the position at bind time, so any change to the list must go
        // through setData to rebind rows.
        holder.tx4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a null check, so setOnItemClickLitener must be
                // called before rows can be tapped.
                mOnItemClickLitener.OnClick(items.get(position).getId());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and url passed here come from the same entry as the row's text.
                mOnItemClickLitener.OnItemClick(items.get(position).getId(),items.get(position).getUrl());
            }
        });
    }

    public interface ItemClickListener {
        public void OnClick(String id);

        public void OnItemClick(String id,String url);

    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, reports zero rows, so onBindViewHolder never
        // reads a missing list.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up the four text views once per inflated row, so binds skip findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tx1;
        private TextView tx2;
        private TextView tx3;
        private TextView tx4;

        public ViewHolder(View itemView) {
            super(itemView);
            tx1 = (TextView) itemView.findViewById(R.id.tx1);
            tx2 = (TextView) itemView.findViewById(R.id.tx2);
            tx3 = (TextView) itemView.findViewById(R.id.tx3);
            tx4 = (TextView) itemView.findViewById(R.id.tx4);
        }
    }
}
