/*
 * Binds a list of store comments into a RecyclerView. Each row shows the commenter's avatar, name,
 * time and the comment text run through FaceUtil before display. setData swaps the list and
 * rebinds everything. A null or empty list gives zero rows.
 */
package com.BelriVel.OpenSesame.five.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostFiveStoreInfo3_conn;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FiveStoreCommendAdapter extends RecyclerView.Adapter<FiveStoreCommendAdapter.ViewHolder>{
    private Context context;
    private List<PostFiveStoreInfo3_conn.Info.StorePllistBean> data;

    /**
     * Keeps the list by reference and rebinds every row.
     */
    public void setData(List<PostFiveStoreInfo3_conn.Info.StorePllistBean> data){
        this.data = data;
        notifyDataSetChanged();
    }
    public FiveStoreCommendAdapter(Context context){
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context, then lets scaleScreenHelper process the
        // inflated tree before the holder finds its views.
        View view = LayoutInflater.from(context).inflate(R.layout.store_comment_erqi_item,parent,false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (data != null && data.size() > 0){
            // The avatar URL string is parsed into a Uri and handed to Fresco's SimpleDraweeView,
            // which fetches and shows the image itself.
            holder.storeCommentIcon.setImageURI(Uri.parse(data.get(position).getUpic()));
            holder.storeCommentName.setText(data.get(position).getUname());
            holder.storeCommentTime.setText(data.get(position).getTime());
            // The raw content goes through FaceUtil.getExpressionString, and its return value, not
            // the plain string, is what the row displays.
            holder.storeCommentContent.setText(FaceUtil.getInstace(context).getExpressionString(context, data.get(position).getContent()));
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when data is null or empty, so onBindViewHolder is not called without data.
        return data != null && data.size() > 0 ? data.size() : 0;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView storeCommentIcon;
        private TextView storeCommentName,storeCommentTime,storeCommentContent;

        public ViewHolder(View itemView) {
            super(itemView);
            storeCommentIcon = (SimpleDraweeView) itemView.findViewById(R.id.store_comment_icon);
            storeCommentName = (TextView) itemView.findViewById(R.id.store_comment_name);
            storeCommentTime = (TextView) itemView.findViewById(R.id.store_comment_time);
            storeCommentContent = (TextView) itemView.findViewById(R.id.store_comment_content);
        }
    }
}
