/*
 * Lists store comments in a RecyclerView, one store_comment_erqi_item row per entry of the list
 * passed to setData, showing the commenter's picture, name, time and text.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.ErQiStoreCommentBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StroeCommentErQiAdapter extends RecyclerView.Adapter<StroeCommentErQiAdapter.ViewHolder> {
    /**
     * Used to inflate rows and also passed to FaceUtil while binding.
     */
    private Context context;
    private List<ErQiStoreCommentBean.ListBean> comments;

    public StroeCommentErQiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public StroeCommentErQiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_comment_erqi_item, parent, false);
        // The inflated row goes to the app-wide scaleScreenHelper before it is wrapped in a
        // holder.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new StroeCommentErQiAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StroeCommentErQiAdapter.ViewHolder holder, final int position) {
        if (comments != null && comments.size() > 0) {
            holder.storeCommentIcon.setImageURI(Uri.parse(comments.get(position).getUpic()));
            holder.storeCommentName.setText(comments.get(position).getUname());
            holder.storeCommentTime.setText(comments.get(position).getTime());
            // Comment text is not set directly. It goes through FaceUtil's getExpressionString
            // with the context, and the TextView shows the value that call returns.
            holder.storeCommentContent.setText(FaceUtil.getInstace(context).getExpressionString(context, comments.get(position).getContent()));
        }
    }

    /**
     * Keeps the list reference and redraws all rows. A null or empty list leaves the adapter with
     * no rows, because getItemCount then returns 0.
     */
    public void setData(List<ErQiStoreCommentBean.ListBean> data) {
        this.comments = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (comments != null && comments.size() > 0) {
            return comments.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView storeCommentIcon;
        private TextView storeCommentName, storeCommentTime, storeCommentContent;

        public ViewHolder(View itemView) {
            super(itemView);
            storeCommentIcon = (SimpleDraweeView) itemView.findViewById(R.id.store_comment_icon);
            storeCommentName = (TextView) itemView.findViewById(R.id.store_comment_name);
            storeCommentTime = (TextView) itemView.findViewById(R.id.store_comment_time);
            storeCommentContent = (TextView) itemView.findViewById(R.id.store_comment_content);
        }
    }
}
