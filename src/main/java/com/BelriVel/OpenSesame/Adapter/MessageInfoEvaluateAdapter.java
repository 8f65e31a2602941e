/*
 * Shows comments under an article, one row each, with avatar, name, time and content. The content
 * goes through FaceUtil for its expressions rather than being shown as a raw string. The delete
 * label in the shared row layout is hidden on every row.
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
import com.BelriVel.OpenSesame.GsonBean.TopMessageBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 资讯详情下的评论,每条一行:头像、昵称、时间、带表情的内容
 */
public class MessageInfoEvaluateAdapter extends RecyclerView.Adapter<MessageInfoEvaluateAdapter.ViewHolder> {
    private Context context;
    private List<TopMessageBean.ListBean> evaluateList;

    public MessageInfoEvaluateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws it. A null list shows nothing.
     */
    public void setData(List<TopMessageBean.ListBean> mData) {
        evaluateList = mData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pinglun_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is fetched once and used for all five fields.
        TopMessageBean.ListBean item = evaluateList.get(position);
        // The avatar URL is parsed into a Uri for the SimpleDraweeView to load.
        holder.icon.setImageURI(Uri.parse(item.getPic()));
        holder.name.setText(item.getName());
        holder.time.setText(item.getTime());
        // The text shown is FaceUtil's converted form of the content string, not the string
        // itself.
        holder.tx.setText(FaceUtil.getInstace(context).getExpressionString(context, item.getContent()));
        // Hidden on every bind, so even recycled rows never show the delete label here.
        holder.txDel.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return evaluateList != null && evaluateList.size() > 0 ? evaluateList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView icon;
        private TextView txDel, name, time, tx;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            txDel = (TextView) itemView.findViewById(R.id.tx_dele);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            tx = (TextView) itemView.findViewById(R.id.tx);
        }
    }
}
